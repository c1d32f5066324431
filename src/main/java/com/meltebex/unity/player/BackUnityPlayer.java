/*
 * A Unity player whose addView keeps each SurfaceView child off the window's top layer.
 */
package com.meltebex.unity.player;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

public class BackUnityPlayer extends UnityPlayer {
    public BackUnityPlayer(Context context) {
        super(context);
    }

    public BackUnityPlayer(Context context, IUnityPlayerLifecycleEvents events) {
        super(context, events);
    }

    @Override
    public void addView(View child) {
        if (child instanceof SurfaceView) {
            SurfaceView surface = (SurfaceView) child;
            // With on-top off, a SurfaceView such as SceneView no longer covers the window, so
            // views added after it can still show above it.
            surface.setZOrderOnTop(false);//SurfaceView不置于窗口顶层
        }
        super.addView(child);
    }
}
