package com.meltebex.speech.sbc;

import static com.meltebex.unity.UnityScript.unityLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.meltebex.speech.RecordingCallback;
import com.meltebex.unity.UnityScript;
import com.meltebex.unity.exception.NotSupportException;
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

@RunWith(RobolectricTestRunner.class)
public class SbcTtsEngineTest {

    private final RecordingCallback callback = new RecordingCallback();

    @Before
    public void startUnity() {
        UnityScript.newProcess();
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    }

    private static List<String> device() {
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("StandInSpeaker") || item.tag.equals("AILocalTTSEngine")) {
                logged.add(item.msg);
            }
        }
        return logged;
    }

    @Test
    public void speaksItsContentAgainFromTheStartAndPausesOnlyWhileRunning() {
        SbcTtsEngine engine = new SbcTtsEngine("Tts", false);
        engine.setContent("你好");
        engine.initFromUnity(callback);
        // Pause before any start reaches neither the device nor the callback; the device log
        // starts with the content text from the following start.
        engine.pause();
        engine.start();
        engine.pause();
        engine.resume();
        // Starting while already speaking is expected to stop and speak the content again from the
        // start. That is why the device log shows "stop" then "你好" a second time, and the callback
        // hears the four utterance events twice.
        engine.start();
        engine.stop();
        // Resume after stop has no effect, so nothing sits between the second "stop" and "destroy"
        // in the device log.
        engine.resume();
        engine.destroy();
        // Each synthesis and playback event carries the same 1024 argument in the callback's
        // record.
        List<String> utterance = Arrays.asList("OnSynthesizeStart 1024", "OnSynthesizeFinish 1024",
                "OnSpeechStart 1024", "OnSpeechFinish 1024");
        List<String> twice = new ArrayList<>(Arrays.asList("OnInitSuccess"));
        twice.addAll(utterance);
        twice.addAll(utterance);
        assertEquals(twice, callback.heard);
        assertEquals(Arrays.asList("你好", "pause", "resume", "stop", "你好", "stop", "destroy"), device());
    }

    @Test
    public void tellsUnityEachEvent() {
        SbcTtsEngine engine = new SbcTtsEngine("Tts", false);
        engine.setContent("hello");
        // Without a callback, init is sent to the "Tts" object as OnInit with 0, and each
        // synthesis and playback stage as its own message carrying the engine's fixed status text.
        engine.init();
        engine.start();
        assertEquals(Arrays.asList("UnitySendMessage Tts.OnInit(0)", "UnitySendMessage Tts.OnSynthesizeStart(开始合成)",
                "UnitySendMessage Tts.OnSynthesizeFinish(合成结束)", "UnitySendMessage Tts.OnSpeechStart(开始播放)",
                "UnitySendMessage Tts.OnSpeechFinish(播放完成)"), unityLog());
    }

    @Test
    public void unsupportedRefusesInitAndOnlyKeepsTheStatus() {
        // With the unsupported flag set, init throws NotSupportException. The later control calls
        // must not throw, yet they reach neither the device nor Unity.
        SbcTtsEngine engine = new SbcTtsEngine("Tts", true);
        assertThrows(NotSupportException.class, engine::init);
        engine.start();
        engine.pause();
        engine.resume();
        engine.stop();
        engine.destroy();
        assertEquals(Arrays.asList(), device());
        assertEquals(Arrays.asList(), unityLog());
    }
}
