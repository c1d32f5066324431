/*
 * Hosts a Unity player as the window content and stacks views above it: first a transparent
 * Sceneform SceneView, then an optional foreground view supplied by the subclass. Camera poses
 * arrive through SlamObject's listener and are copied into the SceneView camera. This happens only
 * between onStartSlam and onDestroySlam, which set and clear that camera. Lifecycle calls drive
 * the player and SceneView together and register or remove the pose listener with them. A
 * resizable window uses stop and start for this, any other window uses pause and resume.
 */
package com.meltebex.unity.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.meltebex.unity.exception.NotSupportException;
import com.meltebex.unity.slam.CameraPoseData;
import com.meltebex.unity.slam.CameraPoseListener;
import com.meltebex.unity.slam.SlamObject;
import com.google.ar.sceneform.Camera;
import com.google.ar.sceneform.SceneView;
import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.MultiWindowSupport;
import com.unity3d.player.UnityPlayer;

/**
 * 在UnityPlayer之上叠加透明的SceneView和可选的前景view
 * */
public abstract class BackUnityActivity extends Activity implements IUnityPlayerLifecycleEvents, CameraPoseListener {

    /**
     * Set by the setForegroundView overloads. Only its value at the moment onCreateForegroundView
     * returns is added to the view tree.
     */
    private View foregroundView;

    protected BackUnityPlayer unityPlayer;
    private SceneView sceneView = null;
    private Camera camera;

    /**
     * Called from onCreate after the SceneView is added. The subclass calls a setForegroundView
     * overload here, or calls none to have no foreground.
     */
    public abstract void onCreateForegroundView(Bundle savedInstanceState);

    @Override
    public void onStartSlam() {
        // Needs the SceneView, so this relies on onCreate having run.
        camera = sceneView.getScene().getCamera();
    }

    @Override
    public void onDestroySlam() {
        camera = null;
    }

    @Override
    public void updateCameraPose(CameraPoseData cameraPoseData) {
        // Poses that arrive before onStartSlam or after onDestroySlam are dropped.
        if (camera == null) {
            return;
        }

        camera.setFarClipPlane(cameraPoseData.getFar());
        camera.setNearClipPlane(cameraPoseData.getNear());
        camera.setVerticalFovDegrees(cameraPoseData.getFov());

        // This negates Z, and the next step negates the X and Y rotations, which mirrors the pose
        // across the XY plane. For example, position (1, 2, 3) with rotation (10, 20, 30) becomes
        // (1, 2, -3) with Euler angles (-10, -20, 30).
        Vector3 position = new Vector3(cameraPoseData.getPositionX(), cameraPoseData.getPositionY(), -cameraPoseData.getPositionZ());
        camera.setWorldPosition(position);

        Vector3 eulerAngles = new Vector3(-cameraPoseData.getRotationX(), -cameraPoseData.getRotationY(), cameraPoseData.getRotationZ());
        Quaternion quaternion = Quaternion.eulerAngles(eulerAngles);
        camera.setWorldRotation(quaternion);
    }

    /**
     * 在onCreate中处理intent中的"unity"参数
     *
     * @param rawString raw string
     */
    protected String processIntentExtra(String rawString) {
        // The default passes the extra through unchanged, null included. Override it to rewrite
        // the extra.
        return rawString;
    }

    /**
     * 获取SceneView
     *
     * @return sceneview
     */
    public SceneView getSceneView() {
        return sceneView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        String cmdLine = getIntent().getStringExtra("unity");
        cmdLine = processIntentExtra(cmdLine);
        // The processed value replaces the original extra before the player is built from this
        // activity.
        getIntent().putExtra("unity", cmdLine);
        this.unityPlayer = new BackUnityPlayer(this, this);
        // The call goes to super because this class's own setContentView overloads all throw.
        super.setContentView(this.unityPlayer);
        this.unityPlayer.requestFocus();

        //sceneview
        sceneView = new SceneView(this);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        sceneView.setLayoutParams(layoutParams);
        sceneView.setTransparent(true);
        // Added after the player's existing children, so it is drawn above them. BackUnityPlayer's
        // addView keeps its surface off the window's top layer.
        unityPlayer.addView(sceneView);

        onCreateForegroundView(savedInstanceState);

        // The foreground is added last and sits above the SceneView. Setting it after this point
        // only changes the field.
        if (foregroundView != null) {
            unityPlayer.addView(foregroundView);
        }
    }

    /**
     * 获取前景view
     */
    public View getForegroundView() {
        return foregroundView;
    }

    /**
     * 设置前景view
     *
     * @param foregroundView 要设置的view
     */
    public void setForegroundView(View foregroundView) {
        this.foregroundView = foregroundView;
    }

    /**
     * 设置前景view，可设置布局属性
     *
     * @param foregroundView 要设置的view
     * @param params         布局属性
     */
    public void setForegroundView(View foregroundView, ViewGroup.LayoutParams params) {
        foregroundView.setLayoutParams(params);
        this.foregroundView = foregroundView;
    }

    /**
     * 设置前景视图布局
     *
     * @param layoutId 布局id
     */
    public void setForegroundView(int layoutId) {
        // Inflating with a null parent drops the root's XML layout params, so full-size params are
        // set in their place.
        View view = LayoutInflater.from(this).inflate(layoutId, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.foregroundView = view;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Content is fixed to the Unity player in onCreate, so these overloads refuse any other
        // content.
        throw new NotSupportException("Not Support. setForegroundView() instead of setContentView()");
    }

    @Override
    public void setContentView(View view) {
        throw new NotSupportException("Not Support. setForegroundView() instead of setContentView()");
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        throw new NotSupportException("Not Support. setForegroundView() instead of setContentView()");
    }

    @Override
    public void onUnityPlayerUnloaded() {
        // When Unity unloads, the task moves to the background instead of this activity finishing.
        moveTaskToBack(true);
    }

    @Override
    public void onUnityPlayerQuitted() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        this.setIntent(intent);
        // The new intent is stored first, so getIntent and the player see the same one.
        this.unityPlayer.newIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // This activity stops listening first so no pose reaches a destroyed view.
        if (sceneView != null) {
            SlamObject.getInstance().removeCameraPoseListener(this);
            sceneView.destroy();
        }

        this.unityPlayer.destroy();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A resizable window pauses and resumes here in stop and start, so a window that is
        // visible but unfocused keeps running. onPause and onResume cover the other case, so only
        // one pair acts.
        if (MultiWindowSupport.getAllowResizableWindow(this)) {
            this.unityPlayer.pause();
            if (sceneView != null) {
                SlamObject.getInstance().removeCameraPoseListener(this);
                sceneView.pause();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (MultiWindowSupport.getAllowResizableWindow(this)) {
            this.unityPlayer.resume();
            if (sceneView != null) {
                try {
                    // resume declares a checked exception, which is rethrown unchecked so the
                    // failure stops the start.
                    sceneView.resume();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                // The listener is set only after the SceneView resumes and is removed before it
                // pauses, so poses reach only a running view.
                SlamObject.getInstance().setCameraPoseListener(this);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!MultiWindowSupport.getAllowResizableWindow(this)) {
            this.unityPlayer.pause();
            if (sceneView != null) {
                SlamObject.getInstance().removeCameraPoseListener(this);
                sceneView.pause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!MultiWindowSupport.getAllowResizableWindow(this)) {
            this.unityPlayer.resume();
            if (sceneView != null) {
                try {
                    sceneView.resume();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                SlamObject.getInstance().setCameraPoseListener(this);
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        this.unityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the running-critical level reaches the player. Milder trim levels do nothing extra
        // here.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            this.unityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.unityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.unityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Multiple-key events go straight to the player. Other key events follow normal dispatch
        // and reach onKeyDown or onKeyUp when no view consumes them.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return this.unityPlayer.injectEvent(event);
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return this.unityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return this.unityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity receives only touches that no view in the window consumed.
        return this.unityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return this.unityPlayer.injectEvent(event);
    }
}
