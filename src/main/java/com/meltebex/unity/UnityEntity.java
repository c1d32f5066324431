/*
 * Sends messages from Android to one named Unity GameObject. The constructor looks up
 * UnityPlayer.UnitySendMessage by reflection once. It sets available only if both the class and
 * the method are found. callUnityFromAndroid then reuses that Method on every call, and returns
 * false without calling when the lookup failed.
 */
package com.meltebex.unity;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UnityEntity {

    private Context context;
    private String gameObjectName;

    private Class<?> unityPlayerClass;
    private Method sendMessageMethod;

    private boolean available = false;

    public UnityEntity(Context context, String gameObjectName) {
        this.context = context;
        this.gameObjectName = gameObjectName;
        try {
            unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
            sendMessageMethod = unityPlayerClass.getMethod("UnitySendMessage", String.class, String.class, String.class);
            available = true;
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            Log.w(UnityEntity.class.getSimpleName(), "SpeechEntity: ", e);
        }
    }

    private boolean callUnity(String gameObject, String method, String para) {
        try {
            // UnitySendMessage is static, so the class passed as receiver is ignored. An access
            // failure, or an exception thrown inside the call, is logged and turned into false.
            sendMessageMethod.invoke(unityPlayerClass, gameObject, method, para);
            return true;
        } catch (IllegalAccessException | InvocationTargetException e) {
            Log.w(UnityEntity.class.getSimpleName(), "callUnity: ", e);
            return false;
        }
    }

    /**
     * android cal unity script function
     * @param function function name
     * @param para parameter
     * */
    public boolean callUnityFromAndroid(String function, String para){
        // DevConfig.debug is read on each call, so logging can be switched at runtime.
        if (DevConfig.debug) Log.i(UnityEntity.class.getSimpleName(), "callUnity: \n" +
                "function: " + function + "\n" +
                "para: " + para);
        if(available){
            return callUnity(gameObjectName,function,para);
        }else return false;
    }

    public Context getContext() {
        return context;
    }
}
