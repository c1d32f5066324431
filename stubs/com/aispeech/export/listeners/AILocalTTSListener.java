/* Stand-in for the speech SDK (not served by any registry): what the text-to-speech engine reports. */
package com.aispeech.export.listeners;

import com.aispeech.AIError;

public interface AILocalTTSListener {
    void onInit(int status);

    void onError(String utteranceId, AIError error);

    void onSynthesizeStart(String utteranceId);

    void onSynthesizeDataArrived(String utteranceId, byte[] audioData);

    void onSynthesizeFinish(String utteranceId);

    void onSpeechStart(String utteranceId);

    void onSpeechProgress(int currentTime, int totalTime, boolean isRefTextTTSFinished);

    void onSpeechFinish(String utteranceId);

    void onTimestampReceived(byte[] timestampData, int timeLen);
}
