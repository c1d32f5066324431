/* Stand-in for the speech SDK (not served by any registry): text-to-speech settings; it keeps what it is given. */
package com.aispeech.export.config;

public class AILocalTTSConfig {
    private String[] speakerResources;
    private boolean useCache;
    private boolean enableOptimization;
    private String dictResource;
    private String frontBinResource;
    private int language;

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public void setEnableOptimization(boolean enableOptimization) {
        this.enableOptimization = enableOptimization;
    }

    public void setDictResource(String dictResource) {
        this.dictResource = dictResource;
    }

    public void setFrontBinResource(String frontBinResource) {
        this.frontBinResource = frontBinResource;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void addSpeakerResource(String[] speakerResources) {
        this.speakerResources = speakerResources;
    }
}
