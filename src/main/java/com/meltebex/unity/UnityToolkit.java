/*
 * Sends one message to a Unity GameObject, resolving UnityPlayer.UnitySendMessage through
 * reflection on every call.
 */
package com.meltebex.unity;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;

public class UnityToolkit {
    /**
     * 调用unity脚本方法<br>
     * 使用了反射避免直接引用UnityPlayer类
     * */
    public static boolean callUnity(String gameObject, String method, String para){
        try {
            Class<?> classtype = Class.forName("com.unity3d.player.UnityPlayer");
            classtype.getMethod("UnitySendMessage",String.class, String.class, String.class).invoke(classtype,gameObject,method,para);
            return true;
        } catch (ClassNotFoundException e) {
            // A missing Unity player class is rethrown unchecked. Lookup, access or invocation
            // failures are logged, and the method returns false.
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            Log.e("UnityToolkit", "callUnity: ", e);
        } catch (IllegalAccessException e) {
            Log.e("UnityToolkit", "callUnity: ", e);
        } catch (InvocationTargetException e) {
            Log.e("UnityToolkit", "callUnity: ", e);
        }
        return false;
    }
}
