package com.meltebex.unity.utils;

import android.content.Context;
import android.os.Vibrator;

public class VibrateHelper {
    /**
     * Keeps the last Vibrator fetched so stop() can cancel it. Calling stop() before any vibration
     * does nothing.
     */
    private static Vibrator vibrator;

    /**
     * 简单震动模式
     * @param context 上下文对象，用于获取系统服务
     * @param milliseconds 震动时长，单位：毫秒
     */
    public static void vSimple(Context context, int milliseconds){
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }


    /**
     * 高级震动接口
     * @param context 上下文对象，用于获取系统服务
     * @param pattern 震动的间隔时间
     * @param repeat 重复开始的索引，-1表示不重复
     */
    public static void vComplicated(Context context, long[] pattern, int repeat){
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern alternates wait and vibrate durations in milliseconds, starting with a wait.
        // A repeat of -1 plays it once; any other index loops from there until stop().
        vibrator.vibrate(pattern,repeat);
    }


    /**
     * 停止震动
     */
    public static void stop(){
        if(vibrator != null){
            vibrator.cancel();
        }
    }


}
