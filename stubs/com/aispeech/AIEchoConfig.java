/* Stand-in for the speech SDK (not served by any registry): echo cancellation settings; it keeps what it is given. */
package com.aispeech;

public class AIEchoConfig {
    private String aecResource;
    private int channels;
    private int micNumber;
    private int recChannel;
    private String savedDirPath;

    public void setAecResource(String aecResource) {
        this.aecResource = aecResource;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public void setMicNumber(int micNumber) {
        this.micNumber = micNumber;
    }

    public void setRecChannel(int recChannel) {
        this.recChannel = recChannel;
    }

    public void setSavedDirPath(String savedDirPath) {
        this.savedDirPath = savedDirPath;
    }
}
