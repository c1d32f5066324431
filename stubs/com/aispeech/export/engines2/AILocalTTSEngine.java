/* Stand-in for the speech SDK (not served by any registry): the text-to-speech engine. Speaking reports
 * synthesis and speech for the utterance and plays the text on the stand-in speaker; pause, resume and stop
 * are logged under the tag "AILocalTTSEngine". */
package com.aispeech.export.engines2;

import android.util.Log;

import com.aispeech.StandInSpeaker;
import com.aispeech.export.config.AILocalTTSConfig;
import com.aispeech.export.intent.AILocalTTSIntent;
import com.aispeech.export.listeners.AILocalTTSListener;

public class AILocalTTSEngine {
    private static final String TAG = "AILocalTTSEngine";

    private AILocalTTSListener listener;
    private boolean useCache;

    public static AILocalTTSEngine createInstance() {
        return new AILocalTTSEngine();
    }

    public void init(AILocalTTSConfig config, AILocalTTSListener listener) {
        this.listener = listener;
        listener.onInit(0);
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public void speak(AILocalTTSIntent intent, String text, String utteranceId) {
        listener.onSynthesizeStart(utteranceId);
        listener.onSynthesizeFinish(utteranceId);
        listener.onSpeechStart(utteranceId);
        StandInSpeaker.play(text);
        listener.onSpeechFinish(utteranceId);
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void stop() {
        Log.i(TAG, "stop");
    }

    public void destroy() {
        Log.i(TAG, "destroy");
    }
}
