package com.meltebex.unity.slam;

/**
 * CameraPoseListener需传入以下几个参数：
 *  1、摄像机位置信息：
 *      positionX/Y/Z
 *  2、摄像机的旋转角
 *      rotationX/Y/Z/W
 *  3、摄像机的视距Layer
 *      near
 *      far
 *  4、摄像机视口的纵横比aspect：ViewPort的Width / Height
 *  5、摄像机视口的视野fov
 **/
public interface CameraPoseListener {
    /**
     * 在slam启动时调用此方法，开始获取需要更新的相机数据
     */
    void onStartSlam();

    /**
     * 在SLAM销毁时调用，停止获取需要更新的相机数据
     */
    void onDestroySlam();

    /**
     * 更新Unity中摄像机的位姿
     * @param cameraPoseData 摄像机位姿信息
     */
    void updateCameraPose(CameraPoseData cameraPoseData);
}
