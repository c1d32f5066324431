/*
 * Checks BackUnityActivity through a subclass that supplies a plain foreground view. The Unity
 * player fills the content view, holding the scene view at index 0 and the foreground above it,
 * and setContentView is refused. Camera poses arrive as JSON through SlamObject, called by name
 * via UnityScript.call as Unity's bridge would. They move the scene view's camera only between
 * onStartSlam and onDestroySlam, and are refused once the activity is destroyed.
 */
package com.meltebex.unity.player;

import static com.meltebex.unity.UnityScript.call;
import static com.meltebex.unity.UnityScript.unityLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.ar.sceneform.Camera;
import com.google.ar.sceneform.math.Quaternion;
import com.meltebex.unity.exception.NotSupportException;
import com.meltebex.unity.slam.SlamObject;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BackUnityActivityTest {

    /** An app's back player activity with a foreground view. */
    public static class AppBackActivity extends BackUnityActivity {
        @Override
        public void onCreateForegroundView(Bundle savedInstanceState) {
            setForegroundView(new View(this));
        }
    }

    /**
     * Position (1, 2, 3), a 90 degree rotation about X, near 0.1, far 100 and fov 60; the
     * assertions below check each of these on the camera.
     */
    private static final String POSE = "{\"positionX\":1,\"positionY\":2,\"positionZ\":3,"
            + "\"rotationX\":90,\"rotationY\":0,\"rotationZ\":0,\"near\":0.1,\"far\":100,\"fov\":60}";

    @Test
    public void unityPosesMoveTheSceneViewCameraUnderTheForeground() {
        ActivityController<AppBackActivity> controller = Robolectric.buildActivity(AppBackActivity.class).setup();
        AppBackActivity activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.unityPlayer, content.getChildAt(0));
        assertSame(activity.getSceneView(), activity.unityPlayer.getChildAt(0));
        assertSame(activity.getForegroundView(), activity.unityPlayer.getChildAt(1));
        // The scene view's surface is expected to request a translucent pixel format.
        assertEquals(PixelFormat.TRANSLUCENT,
                shadowOf(activity.getSceneView()).getFakeSurfaceHolder().getRequestedFormat());
        assertThrows(NotSupportException.class, () -> activity.setContentView(new View(activity)));

        SlamObject slam = SlamObject.getInstance();
        Camera camera = activity.getSceneView().getScene().getCamera();
        // Before onStartSlam the pose is ignored, so the far clip plane keeps its initial 0.
        call(slam, "updateCameraPose", POSE);
        assertEquals(0, camera.getFarClipPlane(), 0);

        call(slam, "onStartSlam");
        assertEquals(true, call(slam, "updateCameraPose", POSE));
        assertEquals(100, camera.getFarClipPlane(), 1e-6);
        assertEquals(0.1, camera.getNearClipPlane(), 1e-6);
        assertEquals(60, camera.getVerticalFovDegrees(), 1e-6);
        // The Z coordinate is negated, 3 becoming -3, while X and Y pass through unchanged.
        assertEquals(Arrays.asList(1f, 2f, -3f), Arrays.asList(camera.getWorldPosition().x,
                camera.getWorldPosition().y, camera.getWorldPosition().z));
        // A 90 degree turn gives a half angle of 45 degrees, so both components have magnitude
        // sqrt(0.5). x comes out negative, meaning the sign of the X rotation is flipped as well.
        Quaternion rotation = camera.getWorldRotation();
        double half = Math.sqrt(0.5);
        assertEquals(-half, rotation.x, 1e-6);
        assertEquals(0, rotation.y, 1e-6);
        assertEquals(half, rotation.w, 1e-6);

        // After onDestroySlam poses are ignored: the far plane stays 100 instead of taking the
        // replaced 5.
        call(slam, "onDestroySlam");
        call(slam, "updateCameraPose", POSE.replace("100", "5"));
        assertEquals(100, camera.getFarClipPlane(), 1e-6);

        // Once destroyed, updateCameraPose returns false. The player logged only resume, pause and
        // destroy, so stop does not reach it.
        controller.pause().stop().destroy();
        assertEquals(false, call(slam, "updateCameraPose", POSE));
        assertEquals(Arrays.asList("resume", "pause", "destroy"), unityLog());
    }
}
