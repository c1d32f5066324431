/* Stand-in for the speech SDK (not served by any registry): how one text is spoken; it keeps what it is given. */
package com.aispeech.export.intent;

public class AILocalTTSIntent {
    private float speed;
    private boolean useSSML;
    private int volume;
    private int lmargin;
    private int rmargin;
    private String saveAudioFilePath;
    private boolean useTimeStamp;
    private int sleepTime;

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setUseSSML(boolean useSSML) {
        this.useSSML = useSSML;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setLmargin(int lmargin) {
        this.lmargin = lmargin;
    }

    public void setRmargin(int rmargin) {
        this.rmargin = rmargin;
    }

    public void setSaveAudioFilePath(String saveAudioFilePath) {
        this.saveAudioFilePath = saveAudioFilePath;
    }

    public void setUseTimeStamp(boolean useTimeStamp) {
        this.useTimeStamp = useTimeStamp;
    }

    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }
}
