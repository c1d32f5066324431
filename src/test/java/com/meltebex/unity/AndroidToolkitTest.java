/*
 * Checks AndroidToolkit's static helpers under Robolectric. It should hand back the
 * UnityPlayerActivity built in setup, and a toast requested from another thread should appear once
 * the main looper runs. Each log helper should write at its own level, and both restart and kill
 * should end the process.
 */
package com.meltebex.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AndroidToolkitTest {

    private Activity unityActivity;

    @Before
    public void startUnity() {
        // Clearing the cached activity first makes getActivity return this test's activity rather
        // than one from an earlier test.
        UnityScript.newProcess();
        unityActivity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @Test
    public void givesUnitysActivityAndShowsToastsFromAnyThread() throws InterruptedException {
        assertSame(unityActivity, AndroidToolkit.getActivity());

        Thread script = new Thread(() -> AndroidToolkit.ShowToast("hello"));
        script.start();
        script.join();
        // The toast is read only after idling the main looper, which runs any work queued there
        // from the script thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logsAtEachLevel() {
        AndroidToolkit.LogI("T", "i");
        AndroidToolkit.LogE("T", "e");
        AndroidToolkit.LogV("T", "v");
        AndroidToolkit.LogD("T", "d");
        AndroidToolkit.LogW("T", "w");
        // ShadowLog keeps entries in call order, so the levels list lines up with the five calls
        // above.
        List<Integer> levels = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("T")) {
            levels.add(item.type);
        }
        assertEquals(Arrays.asList(Log.INFO, Log.ERROR, Log.VERBOSE, Log.DEBUG, Log.WARN), levels);
    }

    @Test
    public void restartStartsTheActivityAgainThenEndsTheProcess() {
        // The killed-process record is cleared before each half, so the second check cannot pass
        // on the first half's kill.
        ShadowProcess.clearKilledProcesses();
        AndroidToolkit.restartApplication(unityActivity);
        // Restart must start UnityPlayerActivity with FLAG_ACTIVITY_NEW_TASK set, and also kill
        // this process.
        Intent again = shadowOf(unityActivity).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), again.getComponent().getClassName());
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        ShadowProcess.clearKilledProcesses();
        // killProcess also finishes the activity it is given.
        AndroidToolkit.killProcess(unityActivity);
        assertTrue(unityActivity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
