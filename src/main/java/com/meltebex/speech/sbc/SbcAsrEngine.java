/*
 * Wraps a speech SDK's cloud or local recognizer behind ISpeechEngine for a Unity game, with the
 * mode fixed at construction and init(), start(), stop() and destroy() driving the chosen engine.
 * In local mode, init() creates the recognizer directly when the compiled net bin file exists.
 * Otherwise it creates the grammar engine: that engine's init callback compiles the grammar, and
 * its build-completed callback creates the recognizer. Engine events go through two listener
 * classes. Each event goes to the UnitySpeechCallback set by initFromUnity, or, without one, is
 * sent as a named message to the Unity game object. The status field gates start(), and a timer
 * made on the first successful recognizer init cancels a RUNNING session once no ready or volume
 * event has come for over 6 s.
 */
package com.meltebex.speech.sbc;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.aispeech.AIError;
import com.aispeech.AIResult;
import com.aispeech.common.JSONResultParser;
import com.aispeech.export.ASRMode;
import com.aispeech.export.bean.BuildGrammarResult;
import com.aispeech.export.config.AICloudASRConfig;
import com.aispeech.export.config.AILocalASRConfig;
import com.aispeech.export.engines2.AICloudASREngine;
import com.aispeech.export.engines2.AILocalASREngine;
import com.aispeech.export.engines2.AILocalGrammarEngine;
import com.aispeech.export.intent.AICloudASRIntent;
import com.aispeech.export.intent.AILocalASRIntent;
import com.aispeech.export.intent.AILocalGrammarIntent;
import com.aispeech.export.listeners.AIASRListener;
import com.aispeech.export.listeners.AILocalGrammarListener;
import com.aispeech.export.listeners.AIUpdateListener;
import com.meltebex.speech.ISpeechEngine;
import com.meltebex.speech.SpeechEngineStatus;
import com.meltebex.speech.UnitySpeechCallback;
import com.meltebex.speechPlugin.DuiLiteUtils;
import com.meltebex.speechPlugin.utils.GrammarHelper;
import com.meltebex.unity.AndroidToolkit;
import com.meltebex.unity.UnityEntity;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基于AI-SPEECH的语音模型识别引擎
 * {@link UnitySpeechCallback}
 */
public class SbcAsrEngine implements ISpeechEngine {
    /**
     * Goes NULL to INITIALIZED in init(), INITIALIZED to RUNNING in start(), back to INITIALIZED
     * on stop() or a timeout, and to NULL in destroy(); it changes when the engine calls are made,
     * not when the SDK reports back.
     */
    private SpeechEngineStatus status = SpeechEngineStatus.NULL;
    private UnityEntity unityEntity;
    /**
     * Wall-clock millis of the last ready or volume event; the timeout task compares it with the
     * current time.
     */
    private long lastSpeechTime;
    private Timer timeoutTimer;
    /**
     * When set, every engine and grammar event is sent here instead of to the Unity game object.
     */
    private UnitySpeechCallback callback;

    /**
     * Null makes startCloudAsr fall back to the resource type "aihome".
     */
    private String cloudResourceType;
    private List<String> cloudWakeupWords;
    //local resource(native)设置
    private String grammarResource;
    private String acousticResource;
    private String vadResource;
    private String netBinResource;

    /**
     * Set only in the constructor; every lifecycle method branches on it, so one instance drives
     * either the cloud engine or the local engines.
     */
    private boolean cloudMode;

    public SbcAsrEngine(String gameObjectName, boolean cloudMode){
        unityEntity = new UnityEntity(AndroidToolkit.getActivity(),gameObjectName);
        this.cloudMode = cloudMode;
    }

    //==============cloud========================
    private AICloudASREngine cloudAsrEngine;
    /**
     * The cloud engine uses the local VAD model; its init result arrives in
     * AIASRListenerImpl.onInit, which also starts the timeout timer.
     */
    private void initCloudEngine(){
        AICloudASRConfig config = new AICloudASRConfig();
        config.setLocalVadEnable(true);
        config.setVadResource("vad_aihome_v0.11.bin");
        cloudAsrEngine = AICloudASREngine.createInstance();
        cloudAsrEngine.init(config, new AIASRListenerImpl());
    }

    private void startCloudAsr(){
        AICloudASRIntent intent = new AICloudASRIntent();
        intent.setEnablePunctuation(false);//开关标点符号
        // With setCloudResourceType("custom") the request uses "custom"; with no call, or a null,
        // it uses "aihome".
        intent.setResourceType(cloudResourceType == null ? "aihome":cloudResourceType);
        intent.setCloudVadEnable(false);
        intent.setEnableNumberConvert(true);
        intent.setEnableSNTime(true);
        intent.setCloudVadEnable(true);
        intent.setIgnoreEmptyResult(true, 3);
        if (cloudWakeupWords != null)
            intent.setCustomWakeupWord(cloudWakeupWords); //设置唤醒词
        intent.setEnableAlignment(true); //文本-语音对齐
        intent.setPauseTime(500);  //静音判停
        intent.setWaitingTimeout(5 * 1000);  //VAD等待超时
        intent.setNoSpeechTimeOut(0);    //无语音输入超时设置
        intent.setAudioType(AICloudASRIntent.PCM_ENCODE_TYPE.OGG );
        intent.setEnableFirstDec(true); //首字上屏
        intent.setEnableFirstDecForce(true); //首字上屏加强
        intent.setEnableSensitiveWdsNorm(true); //敏感词汇替换
        intent.setEnableRecUppercase(false); //开启结果转大写
        intent.setRealback(true); //开启外放回消
        intent.setEnableRealBackFastend(true); //外放回消加速
        intent.setEnableTxtSmooth(false); //开启输出平滑
        cloudAsrEngine.start(intent);
    }

    //==============local========================
    private AILocalGrammarEngine localGrammarEngine;
    private AILocalASREngine localAsrEngine;

    /**
     * Called from init() when the net bin exists, or from onBuildCompleted after a grammar build;
     * an older recognizer is destroyed first so each rebuild leaves a single instance.
     */
    private void initLocalAsrEngine(){
        AILocalASRConfig config = new AILocalASRConfig();
        config.setAcousticResources(acousticResource == null ? "asr/ebnfr.aicar.1.3.0.bin":acousticResource); //请替换为自己的资源文件 对应名称为：XXXX.bin
        // The recognizer loads the compiled grammar from the same path the grammar build writes
        // to.
        config.setNetbinResource(getNetBinPath());
        config.setVadEnable(true);  //vad是否使用
        config.setVadResource(vadResource == null ? "vad_aihome_v0.11.bin":vadResource);
        if (localAsrEngine != null){
            localAsrEngine.destroy();
        }
        localAsrEngine = AILocalASREngine.createInstance();
        localAsrEngine.init(config, new AIASRListenerImpl());
    }

    /**
     * Does nothing while the recognizer has not been created, for example while the grammar is
     * still being compiled.
     */
    private void startLocalAsr(){
        if (localAsrEngine != null){
            // The net bin is reloaded before each session so a grammar rebuilt since init is used;
            // the session starts only inside success(), so it begins after start() has returned.
            localAsrEngine.updateNetBinPath(getNetBinPath(), new AIUpdateListener() {
                @Override
                public void success() {
                    AILocalASRIntent intent = new AILocalASRIntent();
                    intent.setPauseTime(500);
                    intent.setUseConf(true);
                    intent.setUsePinyin(true);
                    intent.setUseXbnfRec(true);
                    intent.setMode(ASRMode.MODE_ASR_X);
                    intent.setNoSpeechTimeOut(0);
                    localAsrEngine.start(intent);
                }

                @Override
                public void failed() {
                    // Without a callback, the failure goes to Unity's OnError message, the same
                    // name recognition errors use.
                    if (callback != null){
                        callback.OnError("Failed to update net bin.");
                    }else {
                        unityEntity.callUnityFromAndroid("OnError","Failed to update net bin.");
                    }
                }
            });
        }
    }

    /**
     * Checks the file at getNetBinPath(). This decides whether the grammar must be
     * compiled before the local engine can be created.
     */
    private boolean netBinExists(){
        return new File(getNetBinPath()).exists();
    }

    /**
     * Replaces any earlier grammar engine; its listener's onInit starts the build when no net bin
     * is present yet.
     */
    private void initGrammarEngine(){
        if (localGrammarEngine != null){
            localGrammarEngine.destroy();
        }
        localGrammarEngine = AILocalGrammarEngine.createInstance();
        localGrammarEngine.init(grammarResource == null ? "gram/ebnfc.aicar.1.2.0_cn_en_merg.bin":grammarResource, new AILocalGrammarListenerImpl());
    }

    /**
     * Drives the grammar side of local startup: engine init leads to a build, and a finished build
     * leads to creating the recognizer.
     */
    private class AILocalGrammarListenerImpl implements AILocalGrammarListener{
        @Override
        public void onInit(int status) {
            // A non-zero status is reported as an error, and the build below is attempted in
            // either case. With a net bin there, a caller's rebuild created this engine and builds
            // its own grammar.
            if (status != 0){
                if (callback != null){
                    callback.OnError("Failed to build grammar.");
                }else {
                    // Without a callback, grammar errors use a separate Unity message,
                    // OnGrammarError, while the callback path shares OnError with recognition
                    // errors.
                    unityEntity.callUnityFromAndroid("OnGrammarError","Failed to build grammar.");
                }
            }
            if (!netBinExists()){
                buildLocalGrammar();
            }
        }

        @Override
        public void onError(AIError error) {
            if (callback != null){
                callback.OnError(error.getError());
            }else {
                unityEntity.callUnityFromAndroid("OnGrammarError",error.getError());
            }
        }

        @Override
        public void onBuildCompleted(String path) {
            //使用本地识别引擎
            initLocalAsrEngine();
        }

        @Override
        public void onBuildMultiCompleted(List<BuildGrammarResult> list) {

        }

        @Override
        public void onReadyForSpeech() {

        }

        @Override
        public void onResultDataReceived(byte[] bytes, int i, int i1) {

        }

        @Override
        public void onRawDataReceived(byte[] bytes, int i) {
        }
    }

    /**
     * Shared by the cloud and local recognizers; each event goes to the callback when set,
     * otherwise to the Unity method of the same name with a display string.
     */
    private class AIASRListenerImpl implements AIASRListener {
        @Override
        public void onBeginningOfSpeech() {
            if (callback != null){
                callback.OnBeginningOfSpeech();
            }else {
                unityEntity.callUnityFromAndroid("OnBeginningOfSpeech","检测到说话");
            }
        }

        @Override
        public void onEndOfSpeech() {
            if (callback != null){
                callback.OnEndOfSpeech();
            }else {
                unityEntity.callUnityFromAndroid("OnEndOfSpeech","检测到语音停止，开始识别...");
            }
        }

        @Override
        public void onReadyForSpeech() {
            // Readiness counts as activity, so the idle timeout is measured from here.
            lastSpeechTime = System.currentTimeMillis();
            if (callback != null){
                callback.OnReadyForSpeech();
            }else {
                unityEntity.callUnityFromAndroid("OnReadyForSpeech","请说话...");
            }
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            // Each volume update resets the idle clock used by the timeout task.
            lastSpeechTime = System.currentTimeMillis();
            if (callback != null){
                callback.OnRmsChanged(rmsdB);
            }else {
                unityEntity.callUnityFromAndroid("OnRmsChanged",rmsdB+"");
            }
        }

        @Override
        public void onError(AIError error) {
            if (callback != null){
                callback.OnError(error.getError());
            }else {
                unityEntity.callUnityFromAndroid("OnError",error.getError());
            }
        }

        @Override
        public void onResults(AIResult results) {
            // Cloud mode reports only a result that is last and of type 0; partial and other
            // results are dropped.
            if (cloudMode){
                if (results.isLast() && results.getResultType() == 0) {
                    JSONResultParser jsonResultParser = new JSONResultParser(results.getResultObject().toString());
                    if (callback != null){
                        callback.OnResults(jsonResultParser.getText());
                    }else {
                        unityEntity.callUnityFromAndroid("OnResults",jsonResultParser.getText());
                    }
                }
            }else {
                try {
                    // Local results are JSON with a "rec" text and a "conf" score; a missing key
                    // or bad JSON throws JSONException, which is only logged, so no result is
                    // reported.
                    JSONObject jsonObject = new JSONObject(results.getResultObject().toString());
                    String rec = jsonObject.get("rec").toString();
                    double conf = jsonObject.getDouble("conf");
                    // A confident match passes its text on and a low one reports null: conf 0.55
                    // sends null, conf 0.80 sends the rec text.
                    if (conf < 0.62f){
                        rec = null;
                    }
                    if (callback != null){
                        callback.OnResults(rec);
                    }else {
                        unityEntity.callUnityFromAndroid("OnResults",rec);
                    }
                } catch (JSONException e) {
                    Log.e(SbcAsrEngine.class.getSimpleName(), "OnResults: ", e);
                }
            }
        }

        @Override
        public void onInit(int status) {
            if (callback != null){
                if (status == 0){
                    callback.OnInitSuccess();
                }else {
                    callback.OnError("Failed to Init.");
                }
            }else {
                // Without a callback, Unity gets the raw status number as text, so "0" means
                // success there.
                unityEntity.callUnityFromAndroid("OnInit",status+"");
            }
            if (status == 0){
                // The timer is created once and kept until destroy() clears it. First check is at
                // 500 ms, then every 3000 ms. A running session idle longer than 6000 ms is
                // cancelled and a timeout reported, once: the engine is then INITIALIZED again.
                // With 3 s ticks, the report comes 6 to 9 s after the last activity.
                // These callbacks run on the Timer thread.
                if (timeoutTimer == null){
                    timeoutTimer = new Timer();
                    timeoutTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the timer thread; a failed cancel is only logged, so the
                            // status reset and timeout report still follow.
                            if (SbcAsrEngine.this.status == SpeechEngineStatus.RUNNING && System.currentTimeMillis() - lastSpeechTime > 6000){
                                try {
                                    if (cloudMode){
                                        cloudAsrEngine.cancel();
                                    }else {
                                        localAsrEngine.cancel();
                                    }
                                } catch (Exception e) {
                                    Log.e(SbcAsrEngine.class.getSimpleName(), "run: ",e );
                                }
                                SbcAsrEngine.this.status = SpeechEngineStatus.INITIALIZED;
                                if (callback != null){
                                    callback.OnAsrTimeout();
                                }else {
                                    unityEntity.callUnityFromAndroid("OnAsrTimeout","您没有说话");
                                }

                            }
                        }
                    },500,3000);
                }
            }
        }

        @Override
        public void onNotOneShot() {

        }

        @Override
        public void onResultDataReceived(byte[] bytes, int i, int i1) {

        }

        @Override
        public void onResultDataReceived(byte[] buffer, int index) {

        }

        @Override
        public void onRawDataReceived(byte[] buffer, int size) {

        }
    }


    /**
     * A null or empty array is ignored and keeps any earlier words; the list is a view over the
     * caller's array and is read at the next startCloudAsr.
     */
    public void setCloudCustomWakeupWord(String[] customWakeupWord){
        if (customWakeupWord != null && customWakeupWord.length > 0){
            this.cloudWakeupWords = Arrays.asList(customWakeupWord);
        }
    }

    /**
     * Passing null restores the default resource type at the next start.
     */
    public void setCloudResourceType(String sourceType){
        this.cloudResourceType = sourceType;
    }

    public void setLocalAcousticResources(String localAcousticResources){
        this.acousticResource = localAcousticResources;
    }

    public void setLocalGrammarResource(String localGrammarResource){
        this.grammarResource = localGrammarResource;
    }

    public void setLocalVadResource(String vadResource){
        this.vadResource = vadResource;
    }

    /**
     * Overrides the cache-folder path used both to write and to load the compiled grammar; an
     * existing file there makes init() skip compiling.
     */
    public void setLocalNetBinResource(String netBinResource){
        this.netBinResource = netBinResource;
    }

    @Override
    public void init() {
        if (cloudMode){
            initCloudEngine();
        }else {
            if (netBinExists()){
                 initLocalAsrEngine();
            }else {
                initGrammarEngine();
            }
        }
        status = SpeechEngineStatus.INITIALIZED;
    }

    /**
     * called from unity
     * @param callback {@link UnitySpeechCallback}
     */
    @Keep
    void initFromUnity(UnitySpeechCallback callback){
        this.callback = callback;
        init();
    }

    @Override
    public void start() {
        if (status == SpeechEngineStatus.INITIALIZED){
            if (cloudMode){
                startCloudAsr();
            }else {
                startLocalAsr();
            }
            status = SpeechEngineStatus.RUNNING;
        }else {
            throw  new IllegalStateException("do not init/stop");
        }
    }

    @Override
    public void stop() {
        // Requires init() to have created the engine for this mode; in local mode the engine may
        // still wait for its grammar. The session is cancelled but the engine is kept for the next
        // start().
        if (cloudMode){
            cloudAsrEngine.cancel();
        }else if (localAsrEngine != null){
            localAsrEngine.cancel();
        }
        status = SpeechEngineStatus.INITIALIZED;
    }

    @Override
    public void destroy() {
        // Cloud mode expects init() to have created the engine; the timer is cancelled and cleared
        // so the next successful recognizer init makes a new one.
        if (cloudMode){
            cloudAsrEngine.destroy();
            cloudAsrEngine = null;
        }else {
            if (localAsrEngine != null){
                localAsrEngine.destroy();
                localAsrEngine = null;
            }
            if (localGrammarEngine != null){
                localGrammarEngine.destroy();
                localGrammarEngine = null;
            }
        }
        status = SpeechEngineStatus.NULL;
        if (timeoutTimer != null){
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    @Override
    public SbcAsrEngine self() {
        return this;
    }

    private String getNetBinPath(){
        // Without an override, a cache folder C gives C/local_asr.net.bin.
        return netBinResource == null ? DuiLiteUtils.getCacheFolderPath(unityEntity.getContext())+"/local_asr.net.bin":netBinResource;
    }

    /**
     * Builds from the bundled xbnf asset plus contacts and apps, writing to getNetBinPath(). The
     * grammar engine is created first when init() found a net bin. The result arrives at
     * onBuildCompleted.
     */
    public void buildLocalGrammar(){
        GrammarHelper grammarHelper = new GrammarHelper(unityEntity.getContext());
        String contacts = grammarHelper.getContacts();
        // Empty contact or app strings are turned into null before they are passed to
        // importAssets.
        if (TextUtils.isEmpty(contacts)) {
            contacts = null;
        }
        String apps = grammarHelper.getApps();
        if (TextUtils.isEmpty(apps)) {
            apps = null;
        }
        String  contents = grammarHelper.importAssets(contacts, apps, "gram/local_asr.xbnf");
        buildLocalGrammar(contents);
    }

    public void buildLocalGrammar(String content){
        if (localGrammarEngine == null){
            initGrammarEngine();
        }
        // This is the path netBinExists() checks, so once a build writes the file, later init()
        // calls load it directly instead of compiling again.
        String outputPath = getNetBinPath();
        AILocalGrammarIntent intent = new AILocalGrammarIntent();
        intent.setOutputPath(outputPath);
        intent.setContent(content);
        localGrammarEngine.buildGrammar(intent);
    }

}
