/*
 * Exercises SbcWakeupEngine against StandInMicrophone, whose say() feeds a phrase to the engine.
 * The tests cover which words count (those set before the latest init), the score reported under
 * default thresholds, set thresholds and dynamic parameters, and the state start and stop each
 * need. Events go to a RecordingCallback or, without one, to Unity as messages to "Wakeup".
 */
package com.meltebex.speech.sbc;

import static com.meltebex.unity.UnityScript.unityLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.aispeech.StandInMicrophone;
import com.meltebex.speech.RecordingCallback;
import com.meltebex.unity.UnityScript;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SbcWakeupEngineTest {

    private final RecordingCallback callback = new RecordingCallback();

    @Before
    public void startUnity() {
        UnityScript.newProcess();
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    }

    @Test
    public void wakesWithDefaultThresholdsForTheWordsLastSetWhileRunning() {
        SbcWakeupEngine engine = new SbcWakeupEngine("Wakeup");
        // The word list is replaced between the two inits; "ni hao xiao le" wakes later, so the
        // second init picks up the new list.
        engine.setWakeupWord(new String[]{"hey glasses"});
        engine.init();
        engine.setWakeupWord(new String[]{"hey glasses", "ni hao xiao le"});
        engine.initFromUnity(callback);
        engine.start();
        // The callback records the score 1.0 followed by the phrase that woke the engine.
        StandInMicrophone.say("ni hao xiao le");
        engine.stop();
        // After stop, microphone input produces no further event.
        StandInMicrophone.say("ni hao xiao le");
        engine.destroy();
        assertEquals(Arrays.asList("OnInitSuccess", "OnReadyForSpeech", "OnWakeup 1.0 ni hao xiao le"), callback.heard);
    }

    @Test
    public void tellsUnityTheScoreOfTheWordsSetWithTheirThresholds() {
        SbcWakeupEngine engine = new SbcWakeupEngine("Wakeup");
        engine.setWakeupWord(new String[]{"hey glasses", "hi there"});
        engine.init();
        engine.start();
        // With default thresholds this phrase is reported with a score of 0.5.
        StandInMicrophone.say("hey you");
        engine.stop();
        // Thresholds are set and init is called again, which repeats OnInit and, after start,
        // OnReadyForSpeech.
        engine.setThreshold(new float[]{0.9f, 0.9f});
        engine.init();
        engine.start();
        // Under the 0.9 thresholds this phrase produces no OnWakeup. After setDynamicParam adds it
        // with 0.9 while running, the same phrase is reported with 1.0.
        StandInMicrophone.say("hey you");
        engine.setDynamicParam(new String[]{"hey you"}, new float[]{0.9f});
        StandInMicrophone.say("hey you");
        engine.destroy();
        assertEquals(Arrays.asList("UnitySendMessage Wakeup.OnInit(0)", "UnitySendMessage Wakeup.OnReadyForSpeech(请说话...)",
                "UnitySendMessage Wakeup.OnWakeup(0.5)", "UnitySendMessage Wakeup.OnInit(0)",
                "UnitySendMessage Wakeup.OnReadyForSpeech(请说话...)", "UnitySendMessage Wakeup.OnWakeup(1.0)"), unityLog());
    }

    @Test
    public void startsOnlyWhenInitializedAndStopsOnlyWhenRunning() {
        SbcWakeupEngine engine = new SbcWakeupEngine("Wakeup");
        // Start before any init throws IllegalStateException.
        assertThrows(IllegalStateException.class, engine::start);
        // setDynamicParam is accepted before init without throwing.
        engine.setDynamicParam(new String[]{"ni hao"}, new float[]{0.1f});
        engine.initFromUnity(callback);
        // Stop when initialized but not started throws, as does the second start below while
        // already running.
        assertThrows(IllegalStateException.class, engine::stop);
        engine.setDynamicParam(new String[]{"ni hao"}, new float[]{0.1f});
        engine.start();
        assertThrows(IllegalStateException.class, engine::start);
        // With "ni hao" at 0.1 set while initialized, this phrase wakes with 1.0; destroy adds no
        // callback event.
        StandInMicrophone.say("hai xiao le");
        engine.destroy();
        // After destroy the engine counts as uninitialized again, so start throws.
        assertThrows(IllegalStateException.class, engine::start);
        assertEquals(Arrays.asList("OnInitSuccess", "OnReadyForSpeech", "OnWakeup 1.0 hai xiao le"), callback.heard);
    }
}
