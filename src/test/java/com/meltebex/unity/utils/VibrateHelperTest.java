/*
 * Checks VibrateHelper's single pulse, pattern and stop calls by reading what Robolectric's shadow
 * vibrator recorded.
 */
package com.meltebex.unity.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class VibrateHelperTest {

    @Test
    public void vibratesSimplyOrInAPatternAndStops() {
        Context context = RuntimeEnvironment.getApplication();
        // The shadow records the last duration, pattern and repeat index, and whether the
        // vibration was cancelled.
        ShadowVibrator vibrator = shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));

        VibrateHelper.vSimple(context, 300);
        assertTrue(vibrator.isVibrating());
        assertEquals(300, vibrator.getMilliseconds());

        // Android reads the pattern as: wait 0 ms, vibrate 100, pause 50, vibrate 200; repeat
        // index 1 loops back to the 100 ms pulse.
        VibrateHelper.vComplicated(context, new long[]{0, 100, 50, 200}, 1);
        assertArrayEquals(new long[]{0, 100, 50, 200}, vibrator.getPattern());
        assertEquals(1, vibrator.getRepeat());

        // stop takes no context, yet it must cancel this same vibrator.
        VibrateHelper.stop();
        assertTrue(vibrator.isCancelled());
    }
}
