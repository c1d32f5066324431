/* Stand-in for the speech SDK (not served by any registry): cloud recognition settings; it keeps what it is given. */
package com.aispeech.export.config;

public class AICloudASRConfig {
    private boolean localVadEnable;
    private String vadResource;

    public void setLocalVadEnable(boolean localVadEnable) {
        this.localVadEnable = localVadEnable;
    }

    public void setVadResource(String vadResource) {
        this.vadResource = vadResource;
    }
}
