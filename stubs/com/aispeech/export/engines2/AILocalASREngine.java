/* Stand-in for the speech SDK (not served by any registry): the local recognition engine. While started it
 * hears the stand-in microphone; each text gives {"rec": text, "conf": c}, c being the share of its words
 * that the net bin holds. */
package com.aispeech.export.engines2;

import com.aispeech.AIResult;
import com.aispeech.StandInMicrophone;
import com.aispeech.export.config.AILocalASRConfig;
import com.aispeech.export.intent.AILocalASRIntent;
import com.aispeech.export.listeners.AIASRListener;
import com.aispeech.export.listeners.AIUpdateListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class AILocalASREngine {
    private AIASRListener listener;
    private String netBinPath;
    private final StandInMicrophone.Hearer hearer = this::hear;

    public static AILocalASREngine createInstance() {
        return new AILocalASREngine();
    }

    public void init(AILocalASRConfig config, AIASRListener listener) {
        this.listener = listener;
        this.netBinPath = config.getNetbinResource();
        listener.onInit(0);
    }

    public void updateNetBinPath(String path, AIUpdateListener updateListener) {
        if (new File(path).exists()) {
            netBinPath = path;
            updateListener.success();
        } else {
            updateListener.failed();
        }
    }

    public void start(AILocalASRIntent intent) {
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
        try {
            List<String> netBinWords = Arrays.asList(
                    new String(Files.readAllBytes(new File(netBinPath).toPath()), StandardCharsets.UTF_8)
                            .split("[^\\p{L}\\p{N}]+"));
            String[] words = text.trim().split("\\s+");
            int held = 0;
            for (String word : words) {
                if (netBinWords.contains(word)) {
                    held++;
                }
            }
            double conf = (double) held / words.length;
            listener.onResults(new AIResult(true, 0, new JSONObject().put("rec", text).put("conf", conf)));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
