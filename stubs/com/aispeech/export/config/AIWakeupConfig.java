/* Stand-in for the speech SDK (not served by any registry): wake-word settings; it keeps what it is given. */
package com.aispeech.export.config;

public class AIWakeupConfig {
    private String wakeupResource;

    public void setWakeupResource(String wakeupResource) {
        this.wakeupResource = wakeupResource;
    }
}
