/*
 * Wraps an on-device text-to-speech engine so Unity can configure, speak, pause and stop text.
 * Setters fill resource paths, an output file path and the text; init builds the engine from them,
 * and start speaks the current text. A status field in NULL, INITIALIZED and RUNNING gates the
 * calls, and the unsupported flag turns every engine call into a no-op while the methods stay
 * callable. Engine events go through an inner listener to the Unity callback when one was given,
 * otherwise to a named message on the Unity game object.
 */
package com.meltebex.speech.sbc;

import androidx.annotation.Keep;

import com.aispeech.AIError;
import com.aispeech.export.config.AILocalTTSConfig;
import com.aispeech.export.engines2.AILocalTTSEngine;
import com.aispeech.export.intent.AILocalTTSIntent;
import com.aispeech.export.listeners.AILocalTTSListener;
import com.meltebex.speech.ISpeechEngine;
import com.meltebex.speech.SpeechEngineStatus;
import com.meltebex.speech.UnitySpeechCallback;
import com.meltebex.unity.AndroidToolkit;
import com.meltebex.unity.UnityEntity;
import com.meltebex.unity.exception.NotSupportException;

public class SbcTtsEngine implements ISpeechEngine {
    //unity交互
    private UnityEntity unityEntity;
    /**
     * Changed only by init, start, stop and destroy; the listener never resets it, so it stays
     * RUNNING after speech finishes.
     */
    private SpeechEngineStatus status = SpeechEngineStatus.NULL;
    //aispeech
    private AILocalTTSEngine ttsEngine;
    private AILocalTTSIntent ttsIntent;
    /**
     * Set only through initFromUnity; each listener event checks it at the moment it fires.
     */
    private UnitySpeechCallback callback;//优先使用callback交互
    //配置信息（默认或者从Unity获取）
    private String[] backResBinArray;
    private String frontBinResource;
    private String dictResource;
    private String saveAudioFilePath;
    /**
     * Read at each start, so it can change between starts without re-running init.
     */
    private String content;
    //配置标志
    private boolean unsupported;//当不支持的时候，停止功能，仅保留相关接口

    /**
     * The game object name lets UnityEntity send the fallback messages when no callback is set.
     */
    public SbcTtsEngine(String gameObjectName, boolean unsupported) {
        unityEntity = new UnityEntity(AndroidToolkit.getActivity(), gameObjectName);
        this.unsupported = unsupported;
    }

    /**
     * The old engine is destroyed first, so calling init again swaps in a fresh engine built from
     * the current fields.
     */
    private void setupEngine(){
        if (ttsEngine != null){
            ttsEngine.destroy();
        }
        AILocalTTSConfig config = new AILocalTTSConfig();
        config.setUseCache(false);
        // A null field falls back to its bundled default path.
        config.addSpeakerResource(backResBinArray != null ? backResBinArray : new String[]{"tts/wjianm_lstm_230515.bin"});
        config.setEnableOptimization(true);
        config.setDictResource(dictResource != null ? dictResource : "tts/v2.1.49_aitts_sent_dict_local.db");
        config.setFrontBinResource(frontBinResource != null ? frontBinResource : "tts/v2.1.49_local_front.bin_eng");
        config.setLanguage(0);

        ttsEngine = AILocalTTSEngine.createInstance();
        ttsEngine.init(config, new AILocalTTSListenerImpl());
        ttsIntent = new AILocalTTSIntent();
        ttsIntent.setSpeed(0.85f);
        ttsIntent.setUseSSML(false);
        ttsIntent.setVolume(100);
        ttsIntent.setLmargin(10);
        ttsIntent.setRmargin(10);
        // A fresh intent is built on each setup, so a null path simply leaves saving unset.
        if (saveAudioFilePath != null){
            ttsIntent.setSaveAudioFilePath(saveAudioFilePath);
        }
        ttsIntent.setUseTimeStamp(true);
        ttsIntent.setSleepTime(300);
    }

    /**
     * 设置语音资源文件名
     * @param array 默认名：tts/wjianm_lstm_230515.bin
     */
    public void setBackResBinArray (String[] array){
        // Null or empty input is ignored and keeps the previous array.
        if (array == null || array.length == 0){
            return;
        }
        this.backResBinArray = array;
    }

    /**
     * 设置要保存的音频文件名称
     */
    public void setSaveAudioFilePath (String filepath){
        this.saveAudioFilePath = filepath;
    }

    /**
     * 设置朗读内容
     */
    public void setContent (String content){
        this.content = content;
    }

    /**
     * @param val 默认名 tts/v2.1.49_local_front.bin_eng
     */
    public void setFrontBinResource(String val){
        frontBinResource = val;
    }
    /**
     * Unlike setBackResBinArray, this and setFrontBinResource accept null, which restores the
     * default at the next init.
     */
    public void setDictResource(String val){
        dictResource = val;
    }

    @Override
    public void init() {
        // In unsupported mode init throws NotSupportException instead of building an engine, while
        // start, stop and destroy only change the status.
        if (!unsupported){
            setupEngine();
            status = SpeechEngineStatus.INITIALIZED;
        }else {
            throw new NotSupportException();
        }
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
        if (!unsupported){
            // When status is NULL, nothing is spoken, yet status still becomes RUNNING below.
            switch (status){
                case INITIALIZED:
                    //开始播放
                    ttsEngine.setUseCache(false);
                    //第一个参数为播放音频的意图，第二个为播放的文字，第三个为用户数据
                    ttsEngine.speak(ttsIntent, content, "1024");
                    break;
                // Because stop sets INITIALIZED, the nested start takes the speak branch, so this
                // restarts the current text once instead of looping.
                case RUNNING:
                    stop();
                    start();
                    break;
                default:
                    break;
            }
        }
        // Set even in unsupported mode, so pause and resume still see a running state.
        status = SpeechEngineStatus.RUNNING;
    }

    public void pause(){
        // A call outside RUNNING is silently ignored; resume has the same gate.
        if(status != SpeechEngineStatus.RUNNING)return;
        if (!unsupported){
            ttsEngine.pause();
        }
    }

    public void resume(){
        if(status != SpeechEngineStatus.RUNNING)return;
        if (!unsupported){
            ttsEngine.resume();
        }
    }

    @Override
    public void stop() {
        if (!unsupported){
            //停止播放
            ttsEngine.stop();
        }
        status = SpeechEngineStatus.INITIALIZED;
    }

    @Override
    public void destroy() {
        // Dropping the engine reference means a later start must follow another init.
        if (!unsupported){
            //销毁引擎
            ttsEngine.destroy();
            ttsEngine = null;
        }
        status = SpeechEngineStatus.NULL;
    }

    @Override
    public SbcTtsEngine self() {
        return this;
    }

    /**
     * For each reported event, it prefers the callback; otherwise it sends a Unity message with
     * the event name and a fixed text or status value.
     */
    private class AILocalTTSListenerImpl implements AILocalTTSListener {

        @Override
        public void onInit(int status) {
            if (null!=callback){
                // A status of 0 is treated as success, and any other value as failure.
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
        public void onError(String utteranceId, AIError error) {
            if (null!=callback){
                callback.OnError(error.getError());
            }else {
                unityEntity.callUnityFromAndroid("OnError", error.getError());
            }
        }

        @Override
        public void onSynthesizeStart(String utteranceId) {
            if (null!=callback){
                callback.OnSynthesizeStart(utteranceId);
            }else {
                unityEntity.callUnityFromAndroid("OnSynthesizeStart", "开始合成");
            }
        }

        /**
         * Audio data, progress and timestamps are received but not forwarded.
         */
        @Override
        public void onSynthesizeDataArrived(String utteranceId, byte[] audioData) {

        }

        @Override
        public void onSynthesizeFinish(String utteranceId) {
            if (null!=callback){
                callback.OnSynthesizeFinish(utteranceId);
            }else {
                unityEntity.callUnityFromAndroid("OnSynthesizeFinish", "合成结束");
            }
        }

        @Override
        public void onSpeechStart(String utteranceId) {
            if (null!=callback){
                callback.OnSpeechStart(utteranceId);
            }else {
                unityEntity.callUnityFromAndroid("OnSpeechStart", "开始播放");
            }
        }

        @Override
        public void onSpeechProgress(int currentTime, int totalTime, boolean isRefTextTTSFinished) {

        }

        @Override
        public void onSpeechFinish(String utteranceId) {
            if (null!=callback){
                callback.OnSpeechFinish(utteranceId);
            }else {
                unityEntity.callUnityFromAndroid("OnSpeechFinish", "播放完成");
            }
        }

        @Override
        public void onTimestampReceived(byte[] timestampData, int timeLen) {

        }
    }
}
