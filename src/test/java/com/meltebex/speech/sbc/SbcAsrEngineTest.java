/*
 * Tests SbcAsrEngine in cloud and local mode, starting each test with a fresh process, Unity's
 * activity and one launchable app with a label. Utterances given to StandInMicrophone.say become
 * results. Events are checked on a RecordingCallback when the engine starts with initFromUnity, or
 * as UnitySendMessage lines in Unity's log when it starts with init. netBin is the grammar file
 * local_asr.net.bin in the speech cache folder.
 */
package com.meltebex.speech.sbc;

import static com.meltebex.unity.UnityScript.unityLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;

import com.aispeech.StandInMicrophone;
import com.meltebex.speech.RecordingCallback;
import com.meltebex.speechPlugin.DuiLiteUtils;
import com.meltebex.unity.UnityScript;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SbcAsrEngineTest {

    private final RecordingCallback callback = new RecordingCallback();
    private File netBin;

    @Before
    public void startUnity() {
        UnityScript.newProcess();
        Activity unity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // The local engine writes its built grammar to this file, or reads a file already there.
        netBin = new File(DuiLiteUtils.getCacheFolderPath(unity), "local_asr.net.bin");
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Main");
        ActivityInfo main = shadowOf(unity.getPackageManager()).addActivityIfNotPresent(camera);
        main.nonLocalizedLabel = "相机";
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(unity.getPackageManager()).addIntentFilterForActivity(camera, launcher);
    }

    @Test
    public void cloudGivesOnlyFinalResultsAndListensAgainAfterStop() {
        SbcAsrEngine engine = new SbcAsrEngine("Asr", true);
        engine.initFromUnity(callback);
        engine.start();
        StandInMicrophone.say("打开 相机");
        engine.stop();
        // Spoken while stopped, so it gets no event. Listening resumes only with the next start.
        StandInMicrophone.say("没人听");
        engine.start();
        StandInMicrophone.say("你好");
        engine.destroy();
        assertEquals(Arrays.asList("OnInitSuccess", "OnReadyForSpeech", "OnBeginningOfSpeech", "OnEndOfSpeech",
                "OnResults 打开 相机", "OnReadyForSpeech", "OnBeginningOfSpeech", "OnEndOfSpeech", "OnResults 你好"),
                callback.heard);
    }

    @Test
    public void reportsTimeoutAfterSixSilentSecondsUntilDestroyed() throws InterruptedException {
        SbcAsrEngine engine = new SbcAsrEngine("Asr", true);
        engine.init();
        Thread.sleep(1000);
        engine.start();
        long started = System.currentTimeMillis();
        // Polls for the timeout message for up to 10 seconds.
        while (!unityLog().contains("UnitySendMessage Asr.OnAsrTimeout(您没有说话)")
                && System.currentTimeMillis() - started < 10_000) {
            Thread.sleep(50);
        }
        // The timeout must take more than six seconds after start.
        assertTrue(System.currentTimeMillis() - started > 6000);
        engine.destroy();
        int messages = unityLog().size();
        // No new message during 3.5 seconds after destroy shows the silence timer ended with the
        // engine.
        Thread.sleep(3500);
        assertEquals(Arrays.asList("UnitySendMessage Asr.OnInit(0)", "UnitySendMessage Asr.OnReadyForSpeech(请说话...)",
                "UnitySendMessage Asr.OnAsrTimeout(您没有说话)"), unityLog().subList(0, 3));
        assertEquals(messages, unityLog().size());
    }

    @Test
    public void localBuildsTheGrammarWithTheAppsAndDropsUnsureResults() throws Exception {
        SbcAsrEngine engine = new SbcAsrEngine("Asr", false);
        engine.initFromUnity(callback);
        String grammar = new String(Files.readAllBytes(netBin.toPath()), StandardCharsets.UTF_8);
        // The grammar lists the app installed in setup, and the contacts line keeps its word from
        // the asset.
        assertTrue(grammar, grammar.matches("(?s).*\\$apps = [^;]*相机[^;]*;.*"));
        assertTrue(grammar, grammar.contains("$contacts = 联系人;"));
        engine.start();
        StandInMicrophone.say("打开 相机");
        // Not in the grammar, so the result comes through as null.
        StandInMicrophone.say("打开 天气");
        engine.stop();

        // A new grammar replaces the old one; after restart, the phrase that failed before is
        // recognized.
        engine.buildLocalGrammar("$apps = 天气;\n$open = 打开 $apps;");
        engine.start();
        StandInMicrophone.say("打开 天气");
        engine.destroy();
        // failing starts with init, not initFromUnity, so nothing it reports can join callback's
        // list. It points at a path that cannot exist, and its init, stop and destroy calls must
        // still complete without throwing.
        SbcAsrEngine failing = new SbcAsrEngine("Asr", false);
        failing.setLocalNetBinResource(netBin.getPath() + "/none");
        failing.init();
        failing.stop();
        failing.destroy();
        assertEquals(Arrays.asList("OnInitSuccess", "OnReadyForSpeech", "OnResults 打开 相机", "OnResults null",
                "OnInitSuccess", "OnReadyForSpeech", "OnResults 打开 天气"), callback.heard);
    }

    @Test
    public void localSkipsTheGrammarWhenANetBinIsThere() throws Exception {
        // A file written ahead of time is used as it is: the engine builds nothing and recognizes
        // the phrase in it.
        Files.write(netBin.toPath(), "打开 天气".getBytes(StandardCharsets.UTF_8));
        SbcAsrEngine engine = new SbcAsrEngine("Asr", false);
        engine.init();
        engine.start();
        StandInMicrophone.say("打开 天气");
        engine.stop();
        assertEquals("打开 天气", new String(Files.readAllBytes(netBin.toPath()), StandardCharsets.UTF_8));
        // An explicit build overwrites the file and reports OnInit(0) again, which is the fourth
        // message below.
        engine.buildLocalGrammar("打开 相机");
        engine.destroy();
        assertEquals("打开 相机", new String(Files.readAllBytes(netBin.toPath()), StandardCharsets.UTF_8));
        assertEquals(Arrays.asList("UnitySendMessage Asr.OnInit(0)", "UnitySendMessage Asr.OnReadyForSpeech(请说话...)",
                "UnitySendMessage Asr.OnResults(打开 天气)", "UnitySendMessage Asr.OnInit(0)"), unityLog());
    }
}
