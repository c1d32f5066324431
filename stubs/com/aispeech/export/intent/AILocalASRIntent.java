/* Stand-in for the speech SDK (not served by any registry): what one local recognition asks for; it keeps what it is given. */
package com.aispeech.export.intent;

import com.aispeech.export.ASRMode;

public class AILocalASRIntent {
    private int pauseTime;
    private boolean useConf;
    private boolean usePinyin;
    private boolean useXbnfRec;
    private ASRMode mode;
    private int noSpeechTimeOut;

    public void setPauseTime(int pauseTime) {
        this.pauseTime = pauseTime;
    }

    public void setUseConf(boolean useConf) {
        this.useConf = useConf;
    }

    public void setUsePinyin(boolean usePinyin) {
        this.usePinyin = usePinyin;
    }

    public void setUseXbnfRec(boolean useXbnfRec) {
        this.useXbnfRec = useXbnfRec;
    }

    public void setMode(ASRMode mode) {
        this.mode = mode;
    }

    public void setNoSpeechTimeOut(int noSpeechTimeOut) {
        this.noSpeechTimeOut = noSpeechTimeOut;
    }
}
