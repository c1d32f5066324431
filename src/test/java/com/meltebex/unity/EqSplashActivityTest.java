/*
 * Checks that EqSplashActivity plays the raw bootanimation clip from its own package in its video
 * view on setup. When playback completes, it should start UnityPlayerActivity and finish itself.
 */
package com.meltebex.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class EqSplashActivityTest {

    @Test
    public void playsTheClipThenOpensUnityAndFinishes() {
        EqSplashActivity splash = Robolectric.buildActivity(EqSplashActivity.class).setup().get();
        ShadowVideoView video = shadowOf((VideoView) splash.findViewById(R.id.video_view));
        assertEquals("android.resource://com.meltebex.unity/" + R.raw.bootanimation, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Completion is simulated by calling the activity's registered listener directly with a
        // null player, so the handler is expected to work without that argument.
        video.getOnCompletionListener().onCompletion(null);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
