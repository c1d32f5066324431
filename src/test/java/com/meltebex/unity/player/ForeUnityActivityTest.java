/*
 * Checks ForeUnityActivity through AppForeActivity, whose background comes from a static Consumer
 * that each test sets before building. The Unity player fills the content view with the background
 * at index 0, and setContentView is refused in every form. Focus, configuration, key, touch and
 * lifecycle calls reach the player, as seen in unityLog. Poses sent through SlamObject are
 * accepted only while an activity is in front, and the subclass's updateCameraPose writes a fov of
 * 60 that getCurrentCameraPose then reports. In multi-window mode, start and stop drive the player
 * instead of resume and pause.
 */
package com.meltebex.unity.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.meltebex.unity.R;
import com.meltebex.unity.exception.NotSupportException;
import com.meltebex.unity.slam.CameraPoseData;
import com.meltebex.unity.slam.SlamObject;

import java.util.Arrays;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.meltebex.unity.UnityScript.call;
import static com.meltebex.unity.UnityScript.unityLog;

@RunWith(RobolectricTestRunner.class)
public class ForeUnityActivityTest {

    /** An app's fore player activity; each test says how it sets its background. */
    public static class AppForeActivity extends ForeUnityActivity {
        /**
         * Static so it can be set before Robolectric constructs the activity;
         * onCreateBackgroundView applies it during create. It keeps its value between tests, so
         * each test assigns it first.
         */
        static Consumer<AppForeActivity> background = activity -> { };

        @Override
        public void onCreateBackgroundView(Bundle savedInstanceState) {
            background.accept(this);
        }

        @Override
        public void onStartSlam() {
        }

        @Override
        public void onDestroySlam() {
        }

        @Override
        public void updateCameraPose(CameraPoseData cameraPoseData) {
            // Lets a test see that changes made here show up in the pose that getCurrentCameraPose
            // returns.
            cameraPoseData.setFov(60);
        }
    }

    /**
     * Sends an empty JSON pose through SlamObject by name and returns whether it was accepted.
     */
    private static boolean poseAccepted() {
        return (Boolean) call(SlamObject.getInstance(), "updateCameraPose", "{}");
    }

    @Test
    public void showsUnityOverItsBackgroundAndPassesLifecycleAndInputToThePlayer() {
        View background = new View(org.robolectric.RuntimeEnvironment.getApplication());
        AppForeActivity.background = activity -> activity.setBackgroundView(background);
        ActivityController<AppForeActivity> controller = Robolectric.buildActivity(AppForeActivity.class).setup();
        AppForeActivity activity = controller.get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.unityPlayer, content.getChildAt(0));
        assertSame(background, activity.unityPlayer.getChildAt(0));
        // While this activity is resumed the pose is accepted, and the fov set by the subclass,
        // 60, is reported back.
        assertTrue(poseAccepted());
        assertEquals(60, CameraPoseData.getObject((String) call(SlamObject.getInstance(), "getCurrentCameraPose")).getFov(), 0);

        controller.windowFocusChanged(true);
        activity.onConfigurationChanged(new Configuration());
        // Both the key event and the touch event return true, and each logs "injectEvent" on the
        // player.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        long now = SystemClock.uptimeMillis();
        assertTrue(activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        controller.pause();
        // After pause, poses are refused.
        assertEquals(false, poseAccepted());
        AppForeActivity.background = next -> { };
        // Setting up a second activity resumes the player again. Stopping and destroying the first
        // one afterwards logs only "destroy" and leaves poses accepted.
        Robolectric.buildActivity(AppForeActivity.class).setup();
        controller.stop().destroy();
        assertTrue(poseAccepted());

        assertEquals(Arrays.asList("resume", "windowFocusChanged", "configurationChanged", "injectEvent",
                "injectEvent", "pause", "resume", "destroy"), unityLog());
    }

    @Test
    public void refusesSetContentView() {
        AppForeActivity.background = activity -> { };
        AppForeActivity activity = Robolectric.buildActivity(AppForeActivity.class).setup().get();
        View view = new View(activity);
        // Refused for a layout id, a view, and a view with layout params alike.
        assertThrows(NotSupportException.class, () -> activity.setContentView(R.layout.activity_main));
        assertThrows(NotSupportException.class, () -> activity.setContentView(view));
        assertThrows(NotSupportException.class, () -> activity.setContentView(view, new ViewGroup.LayoutParams(1, 1)));
    }

    @Test
    public void setsTheBackgroundFromALayoutOrWithParams() {
        // A layout id is inflated into the background; its view is expected to be a VideoView
        // whose width matches the parent.
        AppForeActivity.background = activity -> activity.setBackgroundView(R.layout.activity_main);
        AppForeActivity inflated = Robolectric.buildActivity(AppForeActivity.class).setup().get();
        View view = inflated.unityPlayer.getChildAt(0);
        assertTrue(view instanceof VideoView);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().width);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(10, 20);
        AppForeActivity.background = activity -> activity.setBackgroundView(new View(activity), params);
        AppForeActivity withParams = Robolectric.buildActivity(AppForeActivity.class).setup().get();
        // The given layout params object is kept as is on the background view.
        assertSame(params, withParams.getBackgroundView().getLayoutParams());
        assertSame(withParams.getBackgroundView(), withParams.unityPlayer.getChildAt(0));
    }

    @Test
    public void inAResizableWindowStartAndStopDriveThePlayer() {
        AppForeActivity.background = activity -> { };
        ActivityController<AppForeActivity> controller = Robolectric.buildActivity(AppForeActivity.class).create();
        // Multi-window mode is set after create but before start, so start and stop see it.
        shadowOf(controller.get()).setInMultiWindowMode(true);

        controller.start();
        // In multi-window mode start alone lets poses through, and pause neither refuses them nor
        // reaches the player. Only one "resume" is logged across start and resume; stop then
        // pauses the player and refuses poses.
        assertTrue(poseAccepted());
        controller.resume().pause();
        assertEquals(Arrays.asList("resume"), unityLog());
        assertTrue(poseAccepted());
        controller.stop();
        assertEquals(Arrays.asList("resume", "pause"), unityLog());
        assertEquals(false, poseAccepted());
    }
}
