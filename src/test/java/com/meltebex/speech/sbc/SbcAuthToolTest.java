package com.meltebex.speech.sbc;

import static com.meltebex.unity.UnityScript.unityLog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.meltebex.speech.RecordingCallback;
import com.meltebex.unity.UnityScript;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SbcAuthToolTest {

    private static final String REFUSAL = "ErrorCode：401\n\nErrorInfo：authorization refused: no licence server here";

    private Activity unity;

    @Before
    public void startUnity() {
        // Must run before the activity is built, otherwise AndroidToolkit would keep handing out
        // the activity from an earlier test.
        UnityScript.newProcess();
        unity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @Test
    public void reportsTheSdksRefusalToTheCallbackOrToUnity() {
        SbcAuthTool auth = new SbcAuthTool("Auth");
        // Constructing the tool is enough to create the "speech" folder under the external cache
        // directory.
        assertTrue(new File(unity.getExternalCacheDir(), "speech").isDirectory());

        RecordingCallback callback = new RecordingCallback();
        auth.initAsyncFromUnity(callback, "apiKey", "key", "serviceId", "device");
        assertEquals(Arrays.asList("OnError " + REFUSAL), callback.heard);

        // This second tool has no callback, so its refusal is expected in the Unity log instead.
        new SbcAuthTool("Auth").initAsync("apiKey", "key", "serviceId", "device");
        assertEquals(Arrays.asList("UnitySendMessage Auth.OnError(" + REFUSAL + ")"), unityLog());
        // After a refusal the tool stays unauthorized, and asking for its cache folder path
        // throws.
        assertFalse(auth.isAuthorized());
        assertThrows(RuntimeException.class, auth::getCacheFolderPath);
    }

    @Test
    public void asksForThePermissionsOnlyWhenOneIsMissing() {
        String[] permissions = {Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        SbcAuthTool auth = new SbcAuthTool("Auth");
        // With all four permissions granted, requestPermission must not ask at all, so no request
        // is recorded.
        shadowOf(unity.getApplication()).grantPermissions(permissions);
        auth.requestPermission();
        assertNull(shadowOf(unity).getLastRequestedPermission());

        // With only RECORD_AUDIO denied, the request lists that one permission and none of the
        // granted ones.
        shadowOf(unity.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        auth.requestPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(unity).getLastRequestedPermission().requestedPermissions);
    }
}
