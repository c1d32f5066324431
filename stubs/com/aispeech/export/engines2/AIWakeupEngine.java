/* Stand-in for the speech SDK (not served by any registry): the wake-word engine. While started it hears the
 * stand-in microphone; a word's score is the share of its syllables heard (each heard syllable counts once), and the best word wakes once
 * when its score reaches its threshold. */
package com.aispeech.export.engines2;

import com.aispeech.StandInMicrophone;
import com.aispeech.export.config.AIWakeupConfig;
import com.aispeech.export.intent.AIWakeupIntent;
import com.aispeech.export.listeners.AIWakeupListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AIWakeupEngine {
    private AIWakeupListener listener;
    private String[] words;
    private float[] thresholds;
    private final StandInMicrophone.Hearer hearer = this::hear;

    public static AIWakeupEngine createInstance() {
        return new AIWakeupEngine();
    }

    public void init(AIWakeupConfig config, AIWakeupListener listener) {
        this.listener = listener;
        listener.onInit(0);
    }

    public void start(AIWakeupIntent intent) {
        setDynamicParam(intent.getWakeupWord(), intent.getThreshold());
        StandInMicrophone.listen(hearer);
        listener.onReadyForSpeech();
    }

    public void setDynamicParam(String[] words, float[] thresholds) {
        this.words = words;
        this.thresholds = thresholds;
    }

    public void stop() {
        StandInMicrophone.stopListening(hearer);
    }

    public void destroy() {
        stop();
    }

    private void hear(String text) {
        int best = -1;
        double bestScore = 0;
        for (int i = 0; i < words.length; i++) {
            List<String> heard = new ArrayList<>(Arrays.asList(text.trim().split("\\s+")));
            String[] syllables = words[i].trim().split("\\s+");
            int count = 0;
            for (String syllable : syllables) {
                if (heard.remove(syllable)) {
                    count++;
                }
            }
            double score = (double) count / syllables.length;
            if (score > bestScore) {
                best = i;
                bestScore = score;
            }
        }
        if (best >= 0 && bestScore >= thresholds[best]) {
            listener.onWakeup("wakeup", bestScore, words[best]);
        }
    }
}
