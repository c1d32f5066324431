/*
 * Wraps an on-device wake-word engine for Unity: setters store a resource path, wake words and
 * thresholds, init builds the engine and listening intent from them, and start and stop run or
 * halt detection. A status field in NULL, INITIALIZED and RUNNING decides which calls are allowed;
 * start and stop throw on a wrong state, and setDynamicParam silently does nothing. Engine events
 * go through an inner listener to the Unity callback when one was given, otherwise to a named
 * message on the Unity game object.
 */
package com.meltebex.speech.sbc;

import androidx.annotation.Keep;

import com.aispeech.AIError;
import com.aispeech.export.config.AIWakeupConfig;
import com.aispeech.export.engines2.AIWakeupEngine;
import com.aispeech.export.intent.AIWakeupIntent;
import com.aispeech.export.listeners.AIWakeupListener;
import com.aispeech.lite.oneshot.OneshotCache;
import com.meltebex.speech.ISpeechEngine;
import com.meltebex.speech.SpeechEngineStatus;
import com.meltebex.speech.UnitySpeechCallback;
import com.meltebex.unity.AndroidToolkit;
import com.meltebex.unity.UnityEntity;

public class SbcWakeupEngine implements ISpeechEngine{
    //unity交互
    private UnityEntity unityEntity;
    private SpeechEngineStatus status = SpeechEngineStatus.NULL;
    //aispeech
    private AIWakeupEngine wakeupEngine;
    private AIWakeupIntent wakeupIntent;
    private UnitySpeechCallback callback;//优先使用callback交互
    //配置信息
    private String localWakeupResource;
    private String[] wakeupWords;
    /**
     * Stays null until set, so init can give each word the same default threshold.
     */
    private float[] thresholds;

    public SbcWakeupEngine(String gameObjectName) {
        unityEntity = new UnityEntity(AndroidToolkit.getActivity(), gameObjectName);
    }

    public void setLocalWakeupResource (String resource){
        localWakeupResource = resource;
    }

    /**
     * 设置关键词与阈值，仅在运行中生效
     * @param wakeupWords 唤醒关键词
     * @param thresholds 关键词阈值
     */
    public void setDynamicParam(String[] wakeupWords, float[] thresholds){
        // Only applies to a running engine; calls made earlier are dropped, and they do not change
        // the stored words or thresholds used by init.
        if(status != SpeechEngineStatus.RUNNING)return;
        wakeupEngine.setDynamicParam(wakeupWords, thresholds);
    }

    public void setWakeupWord(String[] wakeupWords){
        // Null or empty input is ignored and keeps the previous words; setThreshold follows the
        // same rule.
        if (wakeupWords != null && wakeupWords.length > 0){
            this.wakeupWords = wakeupWords;
        }
    }

    public void setThreshold(float[] thresholds){
        if (thresholds != null && thresholds.length > 0){
            this.thresholds = thresholds;
        }
    }

    @Override
    public void init() {
        // Calling init again destroys the old engine and rebuilds from the current fields.
        if (wakeupEngine != null){
            wakeupEngine.destroy();
        }
        wakeupEngine = AIWakeupEngine.createInstance();
        AIWakeupConfig config = new AIWakeupConfig();
        config.setWakeupResource(localWakeupResource != null ? localWakeupResource : "wakeup/wakeup_aifar_comm_20180104.bin");
        wakeupEngine.init(config, new AIWakeupListenerImpl());
        wakeupIntent = new AIWakeupIntent();
        // With no words set, four built-in words are used, each with threshold 0.1.
        if (wakeupWords == null){
           //默认唤醒词
            wakeupIntent.setWakeupWord(new String[]{"ni hao xiao le","hei xiao le","xiao le xiao le","hai xiao le"}, new float[]{0.1f,0.1f,0.1f,0.1f});
        }else {
            float[] wordThresholds = thresholds;
            // The defaults are built only for this intent, so three words set later still get
            // three thresholds of 0.1 at the next init.
            if (wordThresholds == null){
                //未设置阈值，默认全给一样的值，不保存，以便跟随之后设置的唤醒词
                wordThresholds = new float[wakeupWords.length];
                for (int i = 0; i < wordThresholds.length; i++) {
                    wordThresholds[i] = 0.1f;
                }
            }
            wakeupIntent.setWakeupWord(wakeupWords, wordThresholds);
        }
        wakeupIntent.setDumpWakeupTime(3000);

        status = SpeechEngineStatus.INITIALIZED;
    }

    /**
     * Stores the callback before init, so the onInit report from the new engine already goes to
     * it.
     */
    @Keep
    void initFromUnity(UnitySpeechCallback cb){
        this.callback = cb;
        init();
    }

    @Override
    public void start() {
        // Allowed only right after init or stop; starting twice throws.
        if(status != SpeechEngineStatus.INITIALIZED){
            throw new IllegalStateException("do not init/stop");
        }
        wakeupEngine.start(wakeupIntent);
        status = SpeechEngineStatus.RUNNING;
    }

    @Override
    public void stop() {
        // Allowed only while running, and it returns to INITIALIZED so that start can be called
        // again.
        if(status != SpeechEngineStatus.RUNNING){
            throw new IllegalStateException("do not start");
        }
        wakeupEngine.stop();
        status = SpeechEngineStatus.INITIALIZED;
    }

    @Override
    public void destroy() {
        // Called on any status, so it needs an engine built by a prior init.
        wakeupEngine.destroy();
        wakeupEngine = null;
        status = SpeechEngineStatus.NULL;
    }

    /**
     * Wake-up, readiness, errors and init results are forwarded; raw audio, one-shot and
     * pre-wakeup events are ignored.
     */
    private class AIWakeupListenerImpl implements AIWakeupListener {

        @Override
        public void onPreWakeup(String tag, double v, String s) {

        }

        @Override
        public void onError(AIError aiError) {
            if (null!=callback){
                callback.OnError( aiError.getError());
            }else {
                unityEntity.callUnityFromAndroid("OnError", aiError.getError());
            }
        }

        @Override
        public void onOneshot(String tag, OneshotCache<byte[]> oneshotCache) {

        }

        @Override
        public void onNotOneshot(String tag) {

        }

        @Override
        public void onRawWakeupDataReceived(byte[] data, int dataSize) {

        }

        @Override
        public void onRawDataReceived(byte[] buffer, int size) {

        }

        @Override
        public void onResultDataReceived(byte[] data, int offset, int end) {

        }

        @Override
         public void onResultDataReceived(byte[] data, int end) {

        }

        @Override
        public void onReadyForSpeech() {
            if (null!=callback){
                callback.OnReadyForSpeech();
            }else {
                unityEntity.callUnityFromAndroid("OnReadyForSpeech", "请说话...");
            }
        }

        @Override
        public void onWakeup(String tag, double score, String wakeupWord) {
            // The callback gets both score and word, but the Unity message carries only the score.
            if (null!=callback){
                callback.OnWakeup(score, wakeupWord);
            }else {
                unityEntity.callUnityFromAndroid("OnWakeup",String.valueOf(score));
            }
        }

        @Override
        public void onInit(int status) {
            if (null!=callback){
                if (status == 0){
                    callback.OnInitSuccess();
                }else {
                    callback.OnError( "Failed to init.");
                }
            }else {
                unityEntity.callUnityFromAndroid("OnInit", String.valueOf(status));
            }
        }

        @Override
        public void onVprintCutDataReceived(int actualLen, byte[] buffer, int eleSize) {

        }
    }

    @Override
    public SbcWakeupEngine self() {
        return this;
    }
}
