package com.meltebex.unity.slam;

import android.util.Log;

import androidx.annotation.Keep;

import com.meltebex.unity.UnityToolkit;

/**
 * 用于上传、获取unity的SLAM数据
 */
public class SlamObject {
    /**
     * Lazily created singleton. The second null check inside the lock stops two threads from each
     * creating an instance.
     */
    private static SlamObject instance = null;

    //Unity中GameObject的名字
    public final String UNITY_OBJECT_NAME = "SuperMap_IMB_System";

    private CameraPoseListener cameraPoseListener;

    /**
     * Replaced as a whole by updateUnityCamera. The activity seeds it with an all-zero pose in
     * onCreate.
     */
    private CameraPoseData cameraPose;//摄像机位姿信息

    /**
     * Static so that setConfigStrFromUnity can set it. It stays null until set from either side.
     */
    private static PoseDataConfig config;//数据配置，用户的AR系统

    private boolean logEnabled = true;//是否输出日志，便于排查问题


    public static SlamObject getInstance(){
        if(instance == null){
            synchronized (SlamObject.class){
                if(instance == null){
                    instance = new SlamObject();
                }
            }
        }
        return instance;
    }

    private SlamObject(){}

    /**
     * Holds a single listener: a new one replaces the old, and null detaches. The activity
     * attaches itself on resume/start and removes itself on pause/stop/destroy.
     */
    public void setCameraPoseListener(CameraPoseListener listener){
        this.cameraPoseListener = listener;
    }

    /**
     * Detaches the listener only while it is still the current one, so an activity that closes
     * after another has attached leaves that one in place.
     */
    public void removeCameraPoseListener(CameraPoseListener listener){
        if(this.cameraPoseListener == listener){
            this.cameraPoseListener = null;
        }
    }

    /**
     * 更新摄像机位姿
     * @param cameraPoseData 当前帧的摄像机位姿信息
     */
    public void updateUnityCamera(CameraPoseData cameraPoseData){
        this.cameraPose = cameraPoseData;
    }

    /**
     * 获取当前的配置状态
     * @return 当前的位姿数据配置
     */
    public PoseDataConfig getConfig() {
        return config;
    }

    /**
     * 设置当前是否使用位姿
     * @param config 指定使用位姿的方式： 仅上传、仅接收、上传接收均使用、都不用
     */
    public void setConfig(PoseDataConfig config) {
        SlamObject.config = config;
        // The local value is stored before Unity is called, so it remains changed even when the
        // call fails and the exception is thrown.
        boolean success = UnityToolkit.callUnity(UNITY_OBJECT_NAME, "SetPoseDataSetting", config.toString());
        if(!success){
            throw new RuntimeException("failed");
        }
    }

    /**
     * 获取当前配置状态（供Unity调用）
     * @return 当前配置的名称，未设置时为null
     */
    @Keep
    String getConfigStr(){
        // @Keep stops shrinking from removing or renaming these package-private methods, which are
        // reached from Unity by name.
        return config == null ? null : config.toString();
    }

    /**
     * 获取当前的摄像机位姿
     * @return 当前的摄像机位姿信息
     */
    @Keep
    String getCurrentCameraPose(){
        if(cameraPoseListener != null){
            // The listener gets the stored pose object itself, so anything it changes in place
            // appears in the returned JSON.
            cameraPoseListener.updateCameraPose(cameraPose);
        }
        return cameraPose.toJson();
    }

    /**
     * 接收Unity的位姿
     * @param json 用于定位、确定Unity摄像机位姿的数据
     * @return 是否已交给监听器处理
     */
    @Keep
    boolean updateCameraPose(String json){
        // With no listener, for example while the activity is paused, the pose is dropped and
        // false is returned.
        if(cameraPoseListener == null) {
            return false;
        }

        CameraPoseData pose = CameraPoseData.getObject(json);
        cameraPoseListener.updateCameraPose(pose);

        return true;
    }


    /**
     * 定位完成启动slam，Unity中，使用该功能，则需要等待AR系统启动成功后，再判断是否启动slam，启动是即认为定位成功
     * 调用完该接口后，可开始接收updateCameraPose()方法的数据
     */
    @Keep
    void onStartSlam(){
        if(cameraPoseListener != null){
            cameraPoseListener.onStartSlam();
        }
        if(logEnabled){
            Log.i(SlamObject.class.getSimpleName(), "OnStartSlam");
        }
    }

    /**
     * 在slam销毁时，停止获取CameraPoseListener的数据
     */
    @Keep
    void onDestroySlam(){
        if(cameraPoseListener != null){
            cameraPoseListener.onDestroySlam();
        }
        if(logEnabled){
            Log.i(SlamObject.class.getSimpleName(), "OnDestroySlam");
        }
    }

    @Keep
    static boolean setConfigStrFromUnity(String config){
        // Matches enum names exactly, case-sensitive. A null or unknown string leaves the config
        // unchanged and returns false.
        if(PoseDataConfig.ONLY_EXPORT.toString().equals(config)){
            SlamObject.config = PoseDataConfig.ONLY_EXPORT;
            return true;
        }else if(PoseDataConfig.ONLY_IMPORT.toString().equals(config)){
            SlamObject.config = PoseDataConfig.ONLY_IMPORT;
            return true;
        }else if(PoseDataConfig.ALL.toString().equals(config)){
            SlamObject.config = PoseDataConfig.ALL;
            return true;
        }else if(PoseDataConfig.NONE.toString().equals(config)){
            SlamObject.config = PoseDataConfig.NONE;
            return true;
        }else {
            return false;
        }
    }

}
