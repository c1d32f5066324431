package com.meltebex.unity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/**
 * Plays Unity's scripts in tests: calls plug-in methods by name, package-private ones included, as Unity's Java
 * bridge does, and reads back what the stand-in Unity player received.
 */
public final class UnityScript {

    private UnityScript() {
    }

    /** Calls a method by name on an object, or a static one on a class. */
    public static Object call(Object target, String name, Object... args) {
        boolean isStatic = target instanceof Class;
        Class<?> type = isStatic ? (Class<?>) target : target.getClass();
        for (Method method : type.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                try {
                    return method.invoke(isStatic ? null : target, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("no method " + name);
    }

    /** What the stand-in Unity player logged: its lifecycle calls and the messages sent to Unity. */
    public static List<String> unityLog() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Lets AndroidToolkit look up Unity's current activity again, as in a new process. */
    public static void newProcess() {
        try {
            Field cached = AndroidToolkit.class.getDeclaredField("activity");
            cached.setAccessible(true);
            cached.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
