/* Stand-in for the speech SDK (not served by any registry): what the grammar engine reports. */
package com.aispeech.export.listeners;

import com.aispeech.AIError;
import com.aispeech.export.bean.BuildGrammarResult;

import java.util.List;

public interface AILocalGrammarListener {
    void onInit(int status);

    void onError(AIError error);

    void onBuildCompleted(String path);

    void onBuildMultiCompleted(List<BuildGrammarResult> results);

    void onReadyForSpeech();

    void onResultDataReceived(byte[] buffer, int size, int wakeupType);

    void onRawDataReceived(byte[] buffer, int size);
}
