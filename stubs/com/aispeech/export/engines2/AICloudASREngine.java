/* Stand-in for the speech SDK (not served by any registry): the cloud recognition engine. While started it
 * hears the stand-in microphone and reports the beginning and end of speech, a partial result and the final one. */
package com.aispeech.export.engines2;

import com.aispeech.AIResult;
import com.aispeech.StandInMicrophone;
import com.aispeech.export.config.AICloudASRConfig;
import com.aispeech.export.intent.AICloudASRIntent;
import com.aispeech.export.listeners.AIASRListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AICloudASREngine {
    private AIASRListener listener;
    private final StandInMicrophone.Hearer hearer = this::hear;

    public static AICloudASREngine createInstance() {
        return new AICloudASREngine();
    }

    public void init(AICloudASRConfig config, AIASRListener listener) {
        this.listener = listener;
        listener.onInit(0);
    }

    public void start(AICloudASRIntent intent) {
        StandInMicrophone.listen(hearer);
        listener.onReadyForSpeech();
    }

    public void cancel() {
        StandInMicrophone.stopListening(hearer);
    }

    public void destroy() {
        cancel();
    }

    private void hear(String text) {
        listener.onBeginningOfSpeech();
        listener.onEndOfSpeech();
        listener.onResults(new AIResult(false, 0, textResult(text.substring(0, (text.length() + 1) / 2))));
        listener.onResults(new AIResult(true, 0, textResult(text)));
    }

    private static JSONObject textResult(String text) {
        try {
            return new JSONObject().put("text", text);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
