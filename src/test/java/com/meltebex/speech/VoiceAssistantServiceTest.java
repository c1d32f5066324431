/*
 * Tests VoiceAssistantService against an in-process VoiceAssistantAidlService.Binder. connectTo
 * resets process state and both singletons, opens Unity's activity, routes the binding intent to
 * the given binder and waits for the connection. The tests then fire the binder's callback and
 * check what reaches a RecordingCallback, and what unbind clears on both sides.
 */
package com.meltebex.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.RemoteException;

import com.meltebex.aidl.EqAidlManager;
import com.meltebex.services.ICallbackAidl;
import com.meltebex.services.VoiceAssistantAidlService;
import com.meltebex.unity.UnityScript;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VoiceAssistantServiceTest {

    /** A new process with Unity's activity, where Android routes the binding intent to the given service. */
    private static VoiceAssistantService connectTo(VoiceAssistantAidlService.Binder remote) throws Exception {
        UnityScript.newProcess();
        // Both singletons would otherwise keep the connection from an earlier test. Setting the
        // static instance field to null makes getInstance build fresh ones.
        for (Class<?> singleton : new Class<?>[]{VoiceAssistantService.class, EqAidlManager.class}) {
            java.lang.reflect.Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Activity unity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        ComponentName component = new ComponentName("com.meltebex.services", VoiceAssistantAidlService.class.getName());
        shadowOf(unity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setComponent(component), component, remote);
        VoiceAssistantService service = VoiceAssistantService.getInstance();
        service.bind();
        // Delivers the posted onServiceConnected before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    @Test
    public void passesTheRemoteServicesEventsToTheCallback() throws Exception {
        VoiceAssistantAidlService.Binder remote = new VoiceAssistantAidlService.Binder();
        VoiceAssistantService service = connectTo(remote);
        RecordingCallback callback = new RecordingCallback();
        service.startService(callback);
        // startService registers this app's package with the remote, which reports it as its
        // current app.
        assertEquals("com.meltebex.unity", remote.getCurrentApp());

        ICallbackAidl events = remote.getCallback();
        events.onInitSuccess();
        events.onWakeup(0.8, "ni hao");
        events.onRmsChanged(1.5f);
        events.onResults("打开 相机");
        events.onSpeechFinish("1024");
        // Each remote event reaches the callback once, in the order it was fired.
        assertEquals(Arrays.asList("OnInitSuccess", "OnWakeup 0.8 ni hao", "OnRmsChanged 1.5", "OnResults 打开 相机",
                "OnSpeechFinish 1024"), callback.heard);

        service.unbind();
        // unbind leaves the remote with no app and no callback, and EqAidlManager with no
        // interface.
        assertNull(remote.getCurrentApp());
        assertNull(remote.getCallback());
        assertNull(EqAidlManager.getInstance().getLocalVoiceAssistantAidl());
    }

    @Test
    public void aFailedStartLeavesNothingToStopOnUnbind() throws Exception {
        VoiceAssistantAidlService.Binder refusing = new VoiceAssistantAidlService.Binder() {
            @Override
            public void registerCallback(ICallbackAidl callback) throws RemoteException {
                throw new RemoteException("refused");
            }
        };
        VoiceAssistantService service = connectTo(refusing);
        // The binder's RemoteException comes out of startService as a RuntimeException.
        assertThrows(RuntimeException.class, () -> service.startService(new RecordingCallback()));
        service.unbind();
        // The app name stays set: after the failed start, unbind makes no stop call that would
        // clear it, unlike in the test above.
        assertEquals("com.meltebex.unity", refusing.getCurrentApp());
    }
}
