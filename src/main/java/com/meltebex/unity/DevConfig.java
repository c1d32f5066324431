/*
 * Holds a mutable flag that turns on UnityEntity's call logging.
 */
package com.meltebex.unity;

public class DevConfig {
    //输出调试信息(作用域当前插件)
    public static boolean debug = true;
}
