/*
 * Initializes and authorizes the speech SDK once per process, using a static flag that only the
 * SDK's success callback sets and that makes later initAsync calls return at once. initAsync
 * builds a config from four credentials. applyConfig then adds an auth timeout, the cache folder
 * for the device profile and logs, and a device id, and starts the asynchronous SDK init. Its
 * outcome goes to the callback set by initAsyncFromUnity or to the Unity game object.
 * getCacheFolderPath works only after that success, and requestPermission asks for contacts, phone
 * state, audio and storage access when any of them is missing.
 */
package com.meltebex.speech.sbc;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.aispeech.AIEchoConfig;
import com.aispeech.DUILiteConfig;
import com.aispeech.DUILiteSDK;
import com.meltebex.speech.UnitySpeechCallback;
import com.meltebex.speechPlugin.DuiLiteUtils;
import com.meltebex.speechPlugin.utils.AIPermissionRequest;
import com.meltebex.unity.AndroidToolkit;
import com.meltebex.unity.UnityEntity;

public class SbcAuthTool {
    /**
     * Static, so all instances share it; it becomes true only in the SDK success callback and
     * false again on an error.
     */
    private static boolean authorized = false;
    private final UnityEntity unityEntity;
    /**
     * Taken from the activity's context at construction and used for the device profile, echo
     * output and SDK logs.
     */
    private final String cacheDirPath;
    /**
     * Set by initAsyncFromUnity; while null, results go to the Unity messages OnSuccess and
     * OnError.
     */
    private UnitySpeechCallback callback;

    public SbcAuthTool(String gameObjectName){
        unityEntity = new UnityEntity(AndroidToolkit.getActivity(),gameObjectName);
        cacheDirPath = DuiLiteUtils.getCacheFolderPath(unityEntity.getContext());
    }

    private void initIfNotAuthorized(DUILiteConfig config)  {
        if (authorized){
            return;//已经授权，则不用再初始化
        }
        applyConfig(config);//初始化DUILite SDK
    }

    private void applyConfig(DUILiteConfig duiConfig){
        duiConfig.setAuthTimeout(5 * 1000);
        //注意要设置成本APP可写的路径
        duiConfig.setDeviceProfileDirPath(cacheDirPath);
        //是否忽略自动登陆,默认sdk内部处理('true' ， 则忽略自动登陆，'false'或者不设置该参数，则认为sdk内部处理)
        duiConfig.setIgnoreLogin(true);
        // 内录还是外录
        duiConfig.setAudioRecorderType(0);
        if (duiConfig.getAudioRecorderType() == 4) {
            AIEchoConfig echoConfig = new AIEchoConfig();
            echoConfig.setAecResource("echo/sspe_aec_ch2_mic1_ref1_asr_v2.0.0.135.bin");
            echoConfig.setChannels(2);
            echoConfig.setMicNumber(1);
            echoConfig.setRecChannel(1);
            echoConfig.setSavedDirPath(cacheDirPath);
            duiConfig.setEchoConfig(echoConfig);
        }

        //打开SDK日志
        DUILiteSDK.openLog(unityEntity.getContext(), cacheDirPath + "/log");

        //设置自定义设备id
        duiConfig.setExtraParameter("DEVICE_ID", "com_meltebex_speech");

        //获取SDK版本号
        String version = DUILiteSDK.getCoreVersion();
        Log.d(SbcAsrEngine.class.getSimpleName(), "core version is: "+ version);

        //判断SDK是否已经初始化到鉴权成功
        boolean isAuthorized = DUILiteSDK.isAuthorized(unityEntity.getContext());
        Log.d(SbcAsrEngine.class.getSimpleName(), "DUILite SDK is isAuthorized ？ " + isAuthorized);

        // Asynchronous: initAsync returns before success or error arrives, and those callbacks
        // update the shared flag.
        DUILiteSDK.init(unityEntity.getContext(), duiConfig, new DUILiteSDK.InitListener() {
            @Override
            public void success() {
                DUILiteSDK.setDebugMode(Log.VERBOSE);
                authorized = true;
                if (callback != null){
                    callback.OnInitSuccess();
                }else {
                    // Without a callback Unity gets the message OnSuccess, while the callback path
                    // uses OnInitSuccess.
                    unityEntity.callUnityFromAndroid("OnSuccess","auth success");
                }

            }

            //初始化失败
            @Override
            public void error(String errCode, String errInfo) {
                // Clearing the flag lets the next initAsync call run the SDK init again.
                authorized = false;
                if (callback != null){
                    callback.OnError("ErrorCode：" + errCode + "\n\n"+"ErrorInfo：" + errInfo);
                }else {
                    unityEntity.callUnityFromAndroid("OnError","ErrorCode：" + errCode + "\n\n"+"ErrorInfo：" + errInfo);
                }
            }
        });
    }

    public void initAsync(String apiKey, String key, String serviceId, String myDeviceId){
        initIfNotAuthorized(new DUILiteConfig(apiKey, key, serviceId, myDeviceId));
    }

    /**
     * The callback is stored before init so the async result reaches it; when already authorized,
     * no result is sent at all.
     */
    public void initAsyncFromUnity(UnitySpeechCallback callback,String apiKey, String key, String serviceId, String myDeviceId){
        this.callback = callback;
        initAsync(apiKey,key,serviceId,myDeviceId);
    }

    /**
     * 授权成功后返回缓存目录，未授权时抛出异常。
     * @return cacheDirPath
     */
    public String getCacheFolderPath(){
        // Throws a RuntimeException until an SDK init has succeeded in this process.
        if (isAuthorized()){
            return cacheDirPath;
        }else {
            throw new RuntimeException("failed init Ai-Speech SDK.");
        }
    }

    public void requestPermission(){
        AIPermissionRequest request = new AIPermissionRequest();
        Context context = unityEntity.getContext();
        // Any one of the four permissions missing starts the request; when all are granted nothing
        // happens, and the request result is ignored.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            request.requestMultiPermissions(AndroidToolkit.getActivity(), new AIPermissionRequest.PermissionRequestListener() {
                @Override
                public void onResult(boolean allPermGranted) {

                }
            });
        }
    }

    public boolean isAuthorized(){
        return authorized;
    }

}
