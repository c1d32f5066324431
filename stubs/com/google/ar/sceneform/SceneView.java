/*
 * Stand-in for Sceneform's SceneView (a renderer, not served here): a SurfaceView with a scene that draws nothing;
 * pause, resume and destroy are logged under the tag "SceneView".
 */
package com.google.ar.sceneform;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.SurfaceView;

public class SceneView extends SurfaceView {
    private static final String TAG = "SceneView";

    private final Scene scene = new Scene();

    public SceneView(Context context) {
        super(context);
    }

    public Scene getScene() {
        return scene;
    }

    public void setTransparent(boolean transparent) {
        getHolder().setFormat(transparent ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE);
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void destroy() {
        Log.i(TAG, "destroy");
    }
}
