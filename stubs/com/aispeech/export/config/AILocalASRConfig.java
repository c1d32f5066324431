/* Stand-in for the speech SDK (not served by any registry): local recognition settings; it keeps what it is given. */
package com.aispeech.export.config;

public class AILocalASRConfig {
    private String acousticResources;
    private String netbinResource;
    private boolean vadEnable;
    private String vadResource;

    public void setAcousticResources(String acousticResources) {
        this.acousticResources = acousticResources;
    }

    public String getNetbinResource() {
        return netbinResource;
    }

    public void setNetbinResource(String netbinResource) {
        this.netbinResource = netbinResource;
    }

    public void setVadEnable(boolean vadEnable) {
        this.vadEnable = vadEnable;
    }

    public void setVadResource(String vadResource) {
        this.vadResource = vadResource;
    }
}
