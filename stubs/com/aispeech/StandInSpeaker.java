/* Stand-in for the speech SDK (not served by any registry): the device's speaker: it logs what it plays under the tag "StandInSpeaker". */
package com.aispeech;

import android.util.Log;

public final class StandInSpeaker {
    private StandInSpeaker() {
    }

    public static void play(String text) {
        Log.i("StandInSpeaker", text);
    }
}
