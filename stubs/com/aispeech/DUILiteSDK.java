/*
 * Stand-in for the speech SDK (not served by any registry). Its authorization is a licence server that cannot be
 * had here: init always answers error, and the SDK is never authorized.
 */
package com.aispeech;

import android.content.Context;
import android.util.Log;

public class DUILiteSDK {
    private static final String TAG = "DUILiteSDK";

    public interface InitListener {
        void success();

        void error(String errCode, String errInfo);
    }

    public static void openLog(Context context, String logFilePath) {
        Log.i(TAG, "log file: " + logFilePath);
    }

    public static String getCoreVersion() {
        return "stand-in";
    }

    public static boolean isAuthorized(Context context) {
        return false;
    }

    public static void init(Context context, DUILiteConfig config, InitListener listener) {
        listener.error("401", "authorization refused: no licence server here");
    }

    public static void setDebugMode(int level) {
        Log.i(TAG, "debug mode " + level);
    }
}
