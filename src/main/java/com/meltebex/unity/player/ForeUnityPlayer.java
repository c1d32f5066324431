/*
 * Unity player view that changes how children are added: a SurfaceView child is raised above the
 * window and made translucent before attaching, while other views are added unchanged.
 */
package com.meltebex.unity.player;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceView;
import android.view.View;

import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

public class ForeUnityPlayer extends UnityPlayer {

    //是否置于最顶层
    private boolean topMost = true;

    public ForeUnityPlayer(Context context) {
        super(context);
    }

    public ForeUnityPlayer(Context context, IUnityPlayerLifecycleEvents events) {
        super(context, events);
    }


    @Override
    public void addView(View child) {
        //SurfaceView置于顶层，并使用半透明格式
        if (child instanceof SurfaceView) {
            SurfaceView view = (SurfaceView) child;

            // Z-order on top draws it over the Unity surface, and TRANSLUCENT keeps its
            // transparent pixels see-through.
            view.setZOrderOnTop(true);
            view.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }

        super.addView(child);
    }

}
