/* Stand-in for the speech SDK (not served by any registry): the device's microphone. What a person says
 * is given as text and handed to every engine that is listening. */
package com.aispeech;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInMicrophone {

    public interface Hearer {
        void hear(String text);
    }

    private static final List<Hearer> hearers = new CopyOnWriteArrayList<>();

    private StandInMicrophone() {
    }

    public static void listen(Hearer hearer) {
        if (!hearers.contains(hearer)) {
            hearers.add(hearer);
        }
    }

    public static void stopListening(Hearer hearer) {
        hearers.remove(hearer);
    }

    /** The user says this text. */
    public static void say(String text) {
        for (Hearer hearer : hearers) {
            hearer.hear(text);
        }
    }
}
