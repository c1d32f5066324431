/* Stand-in for the speech SDK (not served by any registry): what one cloud recognition asks for; it keeps what it is given. */
package com.aispeech.export.intent;

import java.util.List;

public class AICloudASRIntent {
    public enum PCM_ENCODE_TYPE {
        OGG
    }

    private boolean ignoreEmptyResult;
    private int ignoreEmptyResultTimes;
    private boolean enablePunctuation;
    private String resourceType;
    private boolean cloudVadEnable;
    private boolean enableNumberConvert;
    private boolean enableSNTime;
    private List<String> customWakeupWord;
    private boolean enableAlignment;
    private int pauseTime;
    private int waitingTimeout;
    private int noSpeechTimeOut;
    private PCM_ENCODE_TYPE audioType;
    private boolean enableFirstDec;
    private boolean enableFirstDecForce;
    private boolean enableSensitiveWdsNorm;
    private boolean enableRecUppercase;
    private boolean realback;
    private boolean enableRealBackFastend;
    private boolean enableTxtSmooth;

    public void setEnablePunctuation(boolean enablePunctuation) {
        this.enablePunctuation = enablePunctuation;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setCloudVadEnable(boolean cloudVadEnable) {
        this.cloudVadEnable = cloudVadEnable;
    }

    public void setEnableNumberConvert(boolean enableNumberConvert) {
        this.enableNumberConvert = enableNumberConvert;
    }

    public void setEnableSNTime(boolean enableSNTime) {
        this.enableSNTime = enableSNTime;
    }

    public void setCustomWakeupWord(List<String> customWakeupWord) {
        this.customWakeupWord = customWakeupWord;
    }

    public void setEnableAlignment(boolean enableAlignment) {
        this.enableAlignment = enableAlignment;
    }

    public void setPauseTime(int pauseTime) {
        this.pauseTime = pauseTime;
    }

    public void setWaitingTimeout(int waitingTimeout) {
        this.waitingTimeout = waitingTimeout;
    }

    public void setNoSpeechTimeOut(int noSpeechTimeOut) {
        this.noSpeechTimeOut = noSpeechTimeOut;
    }

    public void setAudioType(PCM_ENCODE_TYPE audioType) {
        this.audioType = audioType;
    }

    public void setEnableFirstDec(boolean enableFirstDec) {
        this.enableFirstDec = enableFirstDec;
    }

    public void setEnableFirstDecForce(boolean enableFirstDecForce) {
        this.enableFirstDecForce = enableFirstDecForce;
    }

    public void setEnableSensitiveWdsNorm(boolean enableSensitiveWdsNorm) {
        this.enableSensitiveWdsNorm = enableSensitiveWdsNorm;
    }

    public void setEnableRecUppercase(boolean enableRecUppercase) {
        this.enableRecUppercase = enableRecUppercase;
    }

    public void setRealback(boolean realback) {
        this.realback = realback;
    }

    public void setEnableRealBackFastend(boolean enableRealBackFastend) {
        this.enableRealBackFastend = enableRealBackFastend;
    }

    public void setEnableTxtSmooth(boolean enableTxtSmooth) {
        this.enableTxtSmooth = enableTxtSmooth;
    }

    public void setIgnoreEmptyResult(boolean ignoreEmptyResult, int times) {
        this.ignoreEmptyResult = ignoreEmptyResult;
        this.ignoreEmptyResultTimes = times;
    }
}
