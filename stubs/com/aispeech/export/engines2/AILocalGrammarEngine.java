/* Stand-in for the speech SDK (not served by any registry): the grammar engine. A build writes the grammar
 * content to the output path, which the stand-in local engine then reads as its net bin. */
package com.aispeech.export.engines2;

import com.aispeech.AIError;
import com.aispeech.export.intent.AILocalGrammarIntent;
import com.aispeech.export.listeners.AILocalGrammarListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AILocalGrammarEngine {
    private AILocalGrammarListener listener;

    public static AILocalGrammarEngine createInstance() {
        return new AILocalGrammarEngine();
    }

    public void init(String grammarResource, AILocalGrammarListener listener) {
        this.listener = listener;
        listener.onInit(0);
    }

    public void buildGrammar(AILocalGrammarIntent intent) {
        try {
            Files.write(new File(intent.getOutputPath()).toPath(), intent.getContent().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            listener.onError(new AIError(e.toString()));
            return;
        }
        listener.onBuildCompleted(intent.getOutputPath());
    }

    public void destroy() {
        listener = null;
    }
}
