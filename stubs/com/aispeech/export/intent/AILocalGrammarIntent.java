/* Stand-in for the speech SDK (not served by any registry): what one grammar build asks for; it keeps what it is given. */
package com.aispeech.export.intent;

public class AILocalGrammarIntent {
    private String outputPath;
    private String content;

    public String getOutputPath() {
        return outputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
