/*
 * A Unity player activity that makes the player its content in onCreate, and can later move the
 * player into any container through bindViewGroup. Lifecycle, memory, configuration and focus
 * changes are passed to the player. It pauses on stop or on pause, depending on whether the window
 * is resizable. Key, touch and generic motion events are injected into the player.
 */
package com.meltebex.unity.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Keep;

import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.MultiWindowSupport;
import com.unity3d.player.UnityPlayer;

public class CustomUnityActivity extends Activity implements IUnityPlayerLifecycleEvents {
    @Keep
    public UnityPlayer mUnityPlayer;

    private ViewGroup container;
    private boolean viewBound = false;

    /**
     * 绑定要显示unity的容器
     */
    public void bindViewGroup(ViewGroup container) {
        // Precondition: onCreate has run, because mUnityPlayer is null before it.
        // The player leaves its current parent, such as the content view, before it is added.
        this.container = container;
        View playerView = this.mUnityPlayer.getView();
        if (playerView.getParent() != null) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }
        // The player takes the container's default layout params.
        container.addView(playerView);
        // Focus is requested again because removing a focused view from its parent clears its
        // focus.
        this.mUnityPlayer.requestFocus();
        viewBound = true;
    }

    public UnityPlayer getUnityPlayer() {
        return mUnityPlayer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and before any content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        String cmdLine = this.getIntent().getStringExtra("unity");

        // Subclasses may rewrite the "unity" extra here. The result, even null, is written back
        // before the player is constructed.
        cmdLine = processIntentExtra(cmdLine);

        getIntent().putExtra("unity", cmdLine);
        this.mUnityPlayer = new UnityPlayer(this, this);
        // The player stays the content view until bindViewGroup moves it elsewhere.
        this.setContentView(this.mUnityPlayer);

        this.mUnityPlayer.requestFocus();
    }

    /**
     * 在onCreate中处理intent中的"unity"参数
     *
     * @param rawString raw string
     */
    protected String processIntentExtra(String rawString) {
        return rawString;
    }

    /**
     * Overrides Activity.onNewIntent. The intent is stored so getIntent returns it, then handed to
     * the player.
     */
    protected void onNewIntent(Intent intent) {
        this.setIntent(intent);
        this.mUnityPlayer.newIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A resizable window pauses on stop and resumes on start, so the player keeps running
        // while visible in multi-window. onPause and onResume handle any other window.
        if (MultiWindowSupport.getAllowResizableWindow(this)) {
            this.mUnityPlayer.pause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (MultiWindowSupport.getAllowResizableWindow(this)) {
            this.mUnityPlayer.resume();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is torn down before the activity's own destruction.
        this.mUnityPlayer.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!MultiWindowSupport.getAllowResizableWindow(this)) {
            this.mUnityPlayer.pause();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!MultiWindowSupport.getAllowResizableWindow(this)) {
            this.mUnityPlayer.resume();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        this.mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Lighter trim levels are ignored. Only the running-critical level is treated like
        // onLowMemory.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            this.mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Multiple-key events bypass normal dispatch. Single presses reach onKeyDown and onKeyUp
        // below when no view consumes them.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return this.mUnityPlayer.injectEvent(event);
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return this.mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return this.mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return this.mUnityPlayer.injectEvent(event);
    }

    @Override
    public void onUnityPlayerUnloaded() {
        // When Unity unloads, the task moves to the background rather than the activity finishing.
        moveTaskToBack(true);
    }

    @Override
    public void onUnityPlayerQuitted() {
    }
}
