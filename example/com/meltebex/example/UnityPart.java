/*
 * Runs one session of the plug-in in a single Robolectric test, in sections that share one
 * application and its singletons: the splash hands over to Unity's activity, the players trade
 * camera poses through SlamObject, the launcher lists and pins apps, the speech engines hear typed
 * utterances, and the remote assistant is bound and driven through its binder. What reaches Unity
 * is read back from the log tag "Unity", and each section prints only the messages it caused.
 */
package com.meltebex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;
import android.widget.VideoView;

import com.aispeech.StandInMicrophone;
import com.google.ar.sceneform.Camera;
import com.meltebex.launcher.AppListManager;
import com.meltebex.services.VoiceAssistantAidlService;
import com.meltebex.speech.UnitySpeechCallback;
import com.meltebex.speech.VoiceAssistantService;
import com.meltebex.speech.sbc.SbcAsrEngine;
import com.meltebex.speech.sbc.SbcAuthTool;
import com.meltebex.speech.sbc.SbcTtsEngine;
import com.meltebex.speech.sbc.SbcWakeupEngine;
import com.meltebex.unity.EqSplashActivity;
import com.meltebex.unity.R;
import com.meltebex.unity.player.BackUnityActivity;
import com.meltebex.unity.player.ForeUnityActivity;
import com.meltebex.unity.slam.CameraPoseData;
import com.meltebex.unity.slam.SlamObject;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import app.model.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Does Unity's part, and the app's, on a Robolectric device: starts the plug-in's activities as the app's manifest
 * would, calls its entry points as Unity's scripts do, and prints what Unity receives back. Asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityPart {

    /** The app's fore player: a text behind Unity; its pose is where Unity's camera looks from. */
    public static class AppForeActivity extends ForeUnityActivity {
        @Override
        public void onCreateBackgroundView(Bundle savedInstanceState) {
            TextView text = new TextView(this);
            text.setText("behind Unity");
            setBackgroundView(text);
        }

        /**
         * The SLAM hooks do nothing, because this player's pose comes from the fixed numbers in
         * updateCameraPose and not from tracking.
         */
        @Override
        public void onStartSlam() {
        }

        @Override
        public void onDestroySlam() {
        }

        @Override
        public void updateCameraPose(CameraPoseData pose) {
            // Only these three fields are written, so every other field of pose keeps the value it
            // had when it was passed in.
            pose.setPositionX(1.5f);
            pose.setRotationY(30);
            pose.setFov(60);
        }
    }

    /** The app's back player: a text over Unity and the scene. */
    public static class AppBackActivity extends BackUnityActivity {
        @Override
        public void onCreateForegroundView(Bundle savedInstanceState) {
            TextView text = new TextView(this);
            text.setText("over Unity");
            setForegroundView(text);
        }
    }

    /**
     * Count of "Unity"-tagged log items already looked at; printUnityMessages starts after them
     * and then moves this count to the current list size.
     */
    private int unityMessagesShown;

    /** Unity's scripts reach the plug-in's methods by name, package-private ones too. */
    private static Object unityCalls(Object target, String name, Object... args) throws Exception {
        // Takes the first method of the target's own class that matches by name and argument
        // count, whatever the parameter types. Inherited methods are not searched, and when
        // nothing matches the loop ends in NoSuchMethodException.
        for (Method method : target.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                // Without this, invoking a private or package-private method from another package
                // throws IllegalAccessException.
                method.setAccessible(true);
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private void printUnityMessages() {
        List<ShadowLog.LogItem> received = ShadowLog.getLogsForTag("Unity");
        // Visits only the items logged since the last call. For example "UnitySendMessage
        // Asr.OnInit(0)" prints as "Unity receives Asr.OnInit(0)"; Unity-tagged lines without that
        // prefix are passed over but still counted.
        for (ShadowLog.LogItem item : received.subList(unityMessagesShown, received.size())) {
            if (item.msg.startsWith("UnitySendMessage ")) {
                System.out.println("  Unity receives " + item.msg.substring("UnitySendMessage ".length()));
            }
        }
        unityMessagesShown = received.size();
    }

    /**
     * Registers a launchable app: an activity packageName + ".Main" with the given label, plus a
     * MAIN/LAUNCHER filter so that launcher queries find it.
     */
    private static void install(Application app, String packageName, String label) {
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        ActivityInfo info = shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        info.nonLocalizedLabel = label;
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        System.out.println("== Splash");
        EqSplashActivity splash = Robolectric.buildActivity(EqSplashActivity.class).setup().get();
        VideoView video = splash.findViewById(R.id.video_view);
        System.out.println("  playing " + shadowOf(video).getVideoURIString());
        // Robolectric plays no video, so the completion listener is called by hand to end the
        // clip. The activity the splash then starts is read back from its shadow.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The started intent's class is loaded by name and built with that same intent, so Unity's
        // activity gets whatever the splash put into it.
        Activity unity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        System.out.println("  clip ended, splash finishing: " + splash.isFinishing() + ", Unity's activity opened: "
                + unity.getClass().getName());

        System.out.println("== Fore player and pose to Unity");
        Robolectric.buildActivity(AppForeActivity.class).setup();
        SlamObject slam = SlamObject.getInstance();
        System.out.println("  Unity gets the camera pose " + unityCalls(slam, "getCurrentCameraPose"));

        System.out.println("== Back player and pose from Unity");
        AppBackActivity back = Robolectric.buildActivity(AppBackActivity.class).setup().get();
        unityCalls(slam, "onStartSlam");
        // The JSON carries no rotation about y or z; the SceneView printout below shows what the
        // camera ended up with.
        String pose = "{\"positionX\":1,\"positionY\":2,\"positionZ\":3,\"rotationX\":90,\"near\":0.1,\"far\":100,\"fov\":45}";
        System.out.println("  Unity sends " + pose + ", taken: " + unityCalls(slam, "updateCameraPose", pose));
        // The back player's SceneView camera is read back to show where the JSON pose landed. Its
        // rotation prints as a quaternion in x, y, z, w order.
        Camera camera = back.getSceneView().getScene().getCamera();
        System.out.printf("  SceneView camera: position (%.1f, %.1f, %.1f), rotation (%.3f, %.3f, %.3f, %.3f), fov %.0f%n",
                camera.getWorldPosition().x, camera.getWorldPosition().y, camera.getWorldPosition().z,
                camera.getWorldRotation().x, camera.getWorldRotation().y, camera.getWorldRotation().z,
                camera.getWorldRotation().w, camera.getVerticalFovDegrees());

        System.out.println("== Launcher");
        install(app, "com.example.camera", "相机");
        install(app, "com.example.settings", "设置");
        AppListManager launcher = AppListManager.getInstance();
        launcher.setContext(app);
        launcher.setExcludedPackages(Arrays.asList(app.getPackageName()));
        // The listener runs each time the shortcut bar is saved, so each addShortcut below prints
        // one line.
        launcher.setListener(() -> System.out.println("  shortcut bar saved"));
        List<AppInfo> apps = launcher.loadAllApps();
        for (AppInfo info : apps) {
            System.out.println("  app " + info.getLabel() + " (" + info.getPackageName() + ")");
        }
        launcher.addShortcut(apps.get(0));
        launcher.addShortcut(apps.get(1));
        for (AppInfo info : launcher.loadShortcuts()) {
            System.out.println("  on the shortcut bar: " + info.getLabel());
        }

        System.out.println("== Speech SDK authorization");
        new SbcAuthTool("SpeechAuth").initAsync("apiKey", "productKey", "productId", "glasses-1");
        printUnityMessages();

        System.out.println("== Wake word, recognition, text to speech");
        // The first constructor argument names the receiver in Unity messages: an engine named
        // "Asr" sends "Asr.OnInit(0)".
        SbcWakeupEngine wakeup = new SbcWakeupEngine("Wakeup");
        wakeup.init();
        wakeup.start();
        // true builds a cloud recognizer and false builds a local grammar one. Both hear the same
        // utterances.
        SbcAsrEngine cloud = new SbcAsrEngine("CloudAsr", true);
        cloud.init();
        cloud.start();
        SbcAsrEngine local = new SbcAsrEngine("LocalAsr", false);
        local.init();
        local.start();
        printUnityMessages();
        for (String said : Arrays.asList("ni hao xiao le", "打开 相机")) {
            System.out.println("  the user says: " + said);
            // The text goes to the listening engines as if spoken, and the messages it causes are
            // printed right after it.
            StandInMicrophone.say(said);
            printUnityMessages();
        }
        SbcTtsEngine tts = new SbcTtsEngine("Tts", false);
        // The content is set before init and start. What got played is then read from the
        // "StandInSpeaker" log tag.
        tts.setContent("欢迎使用");
        tts.init();
        tts.start();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StandInSpeaker")) {
            System.out.println("  the speaker plays: " + item.msg);
        }
        printUnityMessages();
        for (Runnable end : new Runnable[]{wakeup::destroy, cloud::destroy, local::destroy, tts::destroy}) {
            end.run();
        }

        System.out.println("== Remote voice assistant");
        VoiceAssistantAidlService.Binder remote = new VoiceAssistantAidlService.Binder();
        ComponentName service = new ComponentName("com.meltebex.services", VoiceAssistantAidlService.class.getName());
        // Robolectric answers a bind for this component with the in-process binder, so the test
        // can read that binder's state and fire its callback directly.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(service), service, remote);
        VoiceAssistantService assistant = VoiceAssistantService.getInstance();
        assistant.bind();
        // Robolectric posts onServiceConnected to the main looper, and idling delivers it before
        // startService runs.
        shadowOf(Looper.getMainLooper()).idle();
        // A dynamic proxy implements each callback method by printing its name and arguments.
        // Returning null fits their void results.
        assistant.startService((UnitySpeechCallback) Proxy.newProxyInstance(UnitySpeechCallback.class.getClassLoader(),
                new Class<?>[]{UnitySpeechCallback.class}, (proxy, method, args) -> {
                    System.out.println("  Unity's callback hears " + method.getName() + Arrays.toString(args));
                    return null;
                }));
        System.out.println("  the service serves " + remote.getCurrentApp());
        remote.getCallback().onWakeup(0.9, "ni hao xiao le");
        remote.getCallback().onResults("打开 设置");
        assistant.unbind();
        System.out.println("  unbound; the service serves " + remote.getCurrentApp());
    }
}
