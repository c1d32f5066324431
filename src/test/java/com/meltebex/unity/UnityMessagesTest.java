/*
 * Checks that UnityToolkit.callUnity and UnityEntity.callUnityFromAndroid both reach
 * UnitySendMessage with object, method and argument. It also checks that UnityEntity returns
 * false, without throwing, when Unity's player classes cannot be loaded. For that, the second test
 * loads a separate copy of UnityEntity through a class loader that hides every com.unity3d class.
 */
package com.meltebex.unity;

import static com.meltebex.unity.UnityScript.unityLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnityMessagesTest {

    @Test
    public void toolkitAndEntityReachUnitySendMessage() {
        assertTrue(UnityToolkit.callUnity("Player", "Jump", "high"));
        assertTrue(new UnityEntity(RuntimeEnvironment.getApplication(), "Speech").callUnityFromAndroid("OnResults", "hi"));
        assertEquals(Arrays.asList("UnitySendMessage Player.Jump(high)", "UnitySendMessage Speech.OnResults(hi)"),
                unityLog());
    }

    @Test
    public void entityAnswersFalseWhenUnitysPlayerIsMissing() throws Exception {
        ClassLoader parent = UnityEntity.class.getClassLoader();
        String entityName = UnityEntity.class.getName();
        // Any com.unity3d class fails to load. UnityEntity is defined here from the parent's class
        // bytes, so its references resolve through this loader and find no Unity player; every
        // other class comes from the parent.
        ClassLoader withoutUnity = new ClassLoader(parent) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (name.startsWith("com.unity3d.")) {
                    throw new ClassNotFoundException(name);
                }
                if (!name.equals(entityName)) {
                    return super.loadClass(name, resolve);
                }
                // Holding the loading lock and checking findLoadedClass first keeps a second
                // request from defining the class twice, which defineClass would reject.
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    if (loaded != null) {
                        return loaded;
                    }
                    try (InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
                        byte[] bytes = in.readAllBytes();
                        return defineClass(name, bytes, 0, bytes.length);
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                }
            }
        };
        // The copy is a different class from the imported UnityEntity, so it can only be built and
        // called through reflection.
        Class<?> entity = withoutUnity.loadClass(entityName);
        Object speech = entity.getConstructor(Context.class, String.class)
                .newInstance(RuntimeEnvironment.getApplication(), "Speech");
        assertEquals(false, entity.getMethod("callUnityFromAndroid", String.class, String.class)
                .invoke(speech, "OnResults", "hi"));
        assertEquals(Arrays.asList(), unityLog());
    }
}
