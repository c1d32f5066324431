/*
 * Static helpers for a Unity Android build: they find Unity's current activity by reflection,
 * restart or end the app process, show a toast, and write to Logcat. getActivity caches the first
 * activity it finds in a static field. ShowToast uses that activity both to reach the UI thread
 * and as the toast's context. Reflection means this class has no compile-time reference to the
 * Unity player class.
 */
package com.meltebex.unity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Keep;

@SuppressLint("StaticFieldLeak")
public class AndroidToolkit {

    private static Activity activity;

    /**
     * 获取unity的current Activity
     * */
    public static Activity getActivity() {
        if(activity == null){
            try {
                Class<?> classtype = Class.forName("com.unity3d.player.UnityPlayer");
                // currentActivity is a static field, so the argument to get is ignored. A failed
                // lookup leaves the cache null, so the next call tries again.
                activity = (Activity) classtype.getDeclaredField("currentActivity").get(classtype);
            } catch (ClassNotFoundException e) {
                activity = null;
                Log.e("AndroidToolkit", "getActivity: ", e);
            } catch (NoSuchFieldException e) {
                activity = null;
                Log.e("AndroidToolkit", "getActivity: ", e);
            } catch (IllegalAccessException e) {
                activity = null;
                Log.e("AndroidToolkit", "getActivity: ", e);
            }
        }
        return activity;
    }

    /**
     * 重启app
     * 需要注意的是 由于使用了killProcess强制杀死进程
     * 所以无法再对该进程做其他操作
     * */
    public static void restartApplication(Activity activity){
        final Intent intent = new Intent(activity, activity.getClass());
        // A new instance of the caller's own activity class is requested first, because nothing in
        // this method runs after killProcess.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 关闭进程<br>
     * 关闭本应用的进程
     */
    public static void killProcess(Activity activity){
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Keep
    static void ShowToast(final String message){
        // A Toast must be shown on the UI thread, so the work is posted there and may run after
        // this method returns.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(),message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Keep
    static void LogI(String tag,String msg){
        Log.i(tag, msg);
    }

    @Keep
    static void LogE(String tag, String msg) {
        Log.e(tag, msg);
    }

    @Keep
    static void LogV(String tag,String msg){
        Log.v(tag, msg);
    }

    @Keep
    static void LogD(String tag,String msg){
        Log.d(tag, msg);
    }

    @Keep
    static void LogW(String tag,String msg){
        Log.w(tag, msg);
    }
}
