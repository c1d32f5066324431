/*
 * Hosts a Unity player as the activity's whole content and forwards lifecycle, memory,
 * configuration, focus and input events to it. In onCreate the intent's "unity" extra is passed
 * through processUnityArgs and written back. The player is then built with this activity as its
 * lifecycle listener. A subclass can supply a background view through onCreateBackgroundView and
 * the setBackgroundView overloads, and that view is added to the player before the player becomes
 * the content view. While the player runs, the activity is the SlamObject singleton's camera-pose
 * listener, and it removes itself whenever the player is paused or destroyed.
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

import com.meltebex.unity.exception.NotSupportException;
import com.meltebex.unity.slam.CameraPoseData;
import com.meltebex.unity.slam.CameraPoseListener;
import com.meltebex.unity.slam.SlamObject;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.MultiWindowSupport;

public abstract class ForeUnityActivity extends Activity
        implements IUnityPlayerLifecycleEvents, CameraPoseListener {

    protected ForeUnityPlayer unityPlayer;
    private View backgroundView;

    /**
     * Subclasses call a setBackgroundView overload here; if none is called the field stays null
     * and the player gets no background child.
     */
    public abstract void onCreateBackgroundView(Bundle savedInstanceState);


    /**
     * 处理启动时传递过来的参数，当前，默认不处理
     * @param args  Unity view初始参数
     * @return      Unity view 启动参数
     */
    protected String processUnityArgs(String args){
        // The default returns the extra unchanged, including null when the intent carries no
        // "unity" extra.
        return args;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        //注意，要将启动Activity中的参数，传递给Unity
        String unityArgs = this.processUnityArgs(getIntent().getStringExtra("unity"));
        // Writing back replaces the extra on the same intent instance, so code that reads
        // getIntent() after this point sees the processed value rather than the original.
        getIntent().putExtra("unity", unityArgs);

        unityPlayer = new ForeUnityPlayer(this, this);
        //注意：在加载布局前，设置backgroundView，否则不起效
        onCreateBackgroundView(savedInstanceState);
        // A SurfaceView here is moved above other surfaces by ForeUnityPlayer.addView; any other
        // view is added as a plain child.
        if(this.backgroundView != null)
            unityPlayer.addView(this.backgroundView);

        //为SLAM对象提前赋值
        SlamObject.getInstance().updateUnityCamera(new CameraPoseData());
        // Calls the superclass directly because this class's own setContentView overloads all
        // throw.
        super.setContentView(unityPlayer);
        unityPlayer.requestFocus();
    }

    public View getBackgroundView() {
        return backgroundView;
    }

    /**
     * 设置背景View，要在super.setContentView()之前执行，否则无效
     */
    public void setBackgroundView(View backgroundView){
        // The field is only read in onCreate, so a call after that changes what getBackgroundView
        // returns but not the layout.
        this.backgroundView = backgroundView;
    }

    public void setBackgroundView(View backgroundView,ViewGroup.LayoutParams params){
        backgroundView.setLayoutParams(params);
        this.backgroundView = backgroundView;
    }

    public void setBackgroundView(int layoutId){
        // Inflating with a null parent drops the root element's layout attributes, which is why
        // MATCH_PARENT params for both dimensions are set on the next line.
        View view = LayoutInflater.from(this).inflate(layoutId,null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        this.backgroundView = view;
    }

    @Override
    public void onUnityPlayerUnloaded() {
        // The task goes to the background instead of finishing, so the activity is not destroyed
        // here.
        moveTaskToBack(true);
    }

    @Override
    public void onUnityPlayerQuitted() {

    }


    @Override protected void onNewIntent(Intent intent) {
        // Store the new intent and forward it to Unity.
        setIntent(intent);
        // Without setIntent, later getIntent() calls would still return the launching intent.
        unityPlayer.newIntent(intent);
    }

    // Quit Unity
    @Override protected void onDestroy ()
    {
        // This activity stops listening after destroy, so the singleton no longer holds it; an
        // activity that has attached since keeps listening.
        unityPlayer.destroy();
        super.onDestroy();

        //停止监听
        SlamObject.getInstance().removeCameraPoseListener(this);
    }

    // Low Memory Unity
    @Override public void onLowMemory()
    {
        super.onLowMemory();
        unityPlayer.lowMemory();
    }

    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the RUNNING_CRITICAL level is passed on; lower trim levels leave the player alone.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            unityPlayer.lowMemory();
        }
    }

    // Pause Unity
    @Override protected void onStop()
    {
        super.onStop();
        // With resizable windows allowed, the pause happens here at stop rather than in onPause,
        // so the player keeps running while visible but unfocused; otherwise onPause does it and
        // this returns early.
        if (!MultiWindowSupport.getAllowResizableWindow(this))
            return;

        unityPlayer.pause();
        //停止监听
        SlamObject.getInstance().removeCameraPoseListener(this);
    }

    // Resume Unity
    @Override protected void onStart()
    {
        super.onStart();
        // Same flag as onStop: resume and listener registration happen here only when resizable
        // windows are allowed.
        if (!MultiWindowSupport.getAllowResizableWindow(this))
            return;

        unityPlayer.resume();
        //开启监听
        SlamObject.getInstance().setCameraPoseListener(this);
    }

    // Pause Unity
    @Override protected void onPause()
    {
        super.onPause();
        // Mirror of onStop: exactly one of the two pairs acts, chosen by the same resizable-window
        // flag.
        if (MultiWindowSupport.getAllowResizableWindow(this))
            return;

        unityPlayer.pause();

        //停止监听
        SlamObject.getInstance().removeCameraPoseListener(this);
    }

    // Resume Unity
    @Override protected void onResume()
    {
        super.onResume();
        // Returns early in the resizable case because onStart has already resumed the player.
        if (MultiWindowSupport.getAllowResizableWindow(this))
            return;

        unityPlayer.resume();

        //开启监听
        SlamObject.getInstance().setCameraPoseListener(this);
    }

    // This ensures the layout will be correct.
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        unityPlayer.configurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        unityPlayer.windowFocusChanged(hasFocus);
    }

    // Force event injection for ACTION_MULTIPLE key events.
    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // ACTION_MULTIPLE events go straight to the player; other keys take normal dispatch and
        // reach onKeyDown or onKeyUp only if no focused view consumes them.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return unityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)     { return unityPlayer.injectEvent(event); }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)   { return unityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event)          { return unityPlayer.injectEvent(event); }
    public boolean onGenericMotionEvent(MotionEvent event)  { return unityPlayer.injectEvent(event); }


    //禁用了setContentView，请调用setBackgroundView方法
    @Override
    public void setContentView(int layoutResID) {
        // Throwing keeps the player as the sole content view, since any call would otherwise
        // replace it.
        throw new NotSupportException("Not Support. setBackgroundView() instead of setContentView()");
    }
    //禁用了setContentView，请调用setBackgroundView方法
    @Override
    public void setContentView(View view) {
        throw new NotSupportException("Not Support. setBackgroundView() instead of setContentView()");
    }
    //禁用了setContentView，请调用setBackgroundView方法
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        throw new NotSupportException("Not Support. setBackgroundView() instead of setContentView()");
    }

}
