/* Stand-in for the speech SDK (not served by any registry): the wake words one session listens for; it keeps what it is given. */
package com.aispeech.export.intent;

public class AIWakeupIntent {
    private String[] wakeupWord;
    private float[] threshold;
    private int dumpWakeupTime;

    public void setWakeupWord(String[] wakeupWord, float[] threshold) {
        this.wakeupWord = wakeupWord;
        this.threshold = threshold;
    }

    public String[] getWakeupWord() {
        return wakeupWord;
    }

    public float[] getThreshold() {
        return threshold;
    }

    public void setDumpWakeupTime(int dumpWakeupTime) {
        this.dumpWakeupTime = dumpWakeupTime;
    }
}
