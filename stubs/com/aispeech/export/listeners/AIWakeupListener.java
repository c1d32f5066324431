/* Stand-in for the speech SDK (not served by any registry): what the wake-word engine reports. */
package com.aispeech.export.listeners;

import com.aispeech.AIError;
import com.aispeech.lite.oneshot.OneshotCache;

public interface AIWakeupListener {
    void onInit(int status);

    void onError(AIError error);

    void onPreWakeup(String recordId, double confidence, String wakeupWord);

    void onWakeup(String recordId, double confidence, String wakeupWord);

    void onOneshot(String word, OneshotCache<byte[]> buffer);

    void onNotOneshot(String word);

    void onReadyForSpeech();

    void onRawWakeupDataReceived(byte[] data, int size);

    void onRawDataReceived(byte[] buffer, int size);

    void onResultDataReceived(byte[] buffer, int size, int wakeupType);

    void onResultDataReceived(byte[] buffer, int size);

    void onVprintCutDataReceived(int dataLen, byte[] data, int size);
}
