/*
 * Checks four runtime permissions, asks the system for only those not yet granted, and reports
 * through a callback.
 */
package com.meltebex.speechPlugin.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks Android for the permissions that the speech engines need.
 */
public class AIPermissionRequest {

    private static final int REQUEST_CODE = 1001;

    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public interface PermissionRequestListener {
        void onResult(boolean allPermGranted);
    }

    /**
     * Requests the missing permissions; the listener hears whether all were already granted.
     */
    public void requestMultiPermissions(Activity activity, PermissionRequestListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
        // Runs at once, before any dialog is answered. false means a request has just been sent,
        // and the user's answer arrives later in the activity's onRequestPermissionsResult with
        // code 1001.
        listener.onResult(missing.isEmpty());
    }
}
