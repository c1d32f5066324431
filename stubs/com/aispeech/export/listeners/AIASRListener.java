/* Stand-in for the speech SDK (not served by any registry): what a recognition engine reports. */
package com.aispeech.export.listeners;

import com.aispeech.AIError;
import com.aispeech.AIResult;

public interface AIASRListener {
    void onInit(int status);

    void onError(AIError error);

    void onReadyForSpeech();

    void onBeginningOfSpeech();

    void onEndOfSpeech();

    void onRmsChanged(float rmsdB);

    void onResults(AIResult results);

    void onNotOneShot();

    void onResultDataReceived(byte[] buffer, int size, int wakeupType);

    void onResultDataReceived(byte[] buffer, int size);

    void onRawDataReceived(byte[] buffer, int size);
}
