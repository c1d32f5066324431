/*
 * Plain JUnit test of the ILoaderManager singleton using loaders that append "name.method" to
 * calls, so the order of calls can be compared. getInstance returns shared state, so each test
 * clears it first. add starts a loader right away and returns the manager for chaining; update and
 * destroy then visit loaders in the order added.
 */
package com.meltebex.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ILoaderManagerTest {

    private final List<String> calls = new ArrayList<>();

    /**
     * Builds a loader that records each lifecycle call under the given name.
     */
    private ILoader loader(String name) {
        return new ILoader() {
            @Override
            public void start() {
                calls.add(name + ".start");
            }

            @Override
            public void update() {
                calls.add(name + ".update");
            }

            @Override
            public void destroy() {
                calls.add(name + ".destroy");
            }
        };
    }

    @Test
    public void startsLoadersAndUnityUpdatesAndDestroysThemInOrder() {
        ILoaderManager manager = ILoaderManager.getInstance();
        // The singleton may still hold loaders from another test; clearing keeps them out of
        // calls.
        manager.clear();
        ILoader a = loader("a");
        ILoader b = loader("b");
        // add calls start at once, which is why both starts precede the first update; get(1) is
        // the second loader added.
        manager.add(a).add(b);
        assertSame(b, manager.get(1));

        manager.update();
        manager.destroy();
        assertEquals(Arrays.asList("a.start", "b.start", "a.update", "b.update", "a.destroy", "b.destroy"), calls);
    }

    @Test
    public void listsNoLoaderWhoseStartThrowsAndRemovesByIndexOrLoader() {
        ILoaderManager manager = ILoaderManager.getInstance();
        manager.clear();
        ILoader broken = new ILoader() {
            @Override
            public void start() {
                throw new IllegalStateException("no");
            }

            @Override
            public void update() {
            }

            @Override
            public void destroy() {
            }
        };
        // The exception from start propagates out of add, and the broken loader is not kept: the
        // later update never reaches it.
        assertThrows(IllegalStateException.class, () -> manager.add(broken));
        ILoader a = loader("a");
        ILoader b = loader("b");
        ILoader c = loader("c");
        manager.add(a).add(b).add(c);
        // remove(0) drops a by index and remove(c) drops c by reference, leaving only b.
        manager.remove(0);
        manager.remove(c);
        calls.clear();
        manager.update();
        assertEquals(Arrays.asList("b.update"), calls);
        // clear empties the list without calling destroy on b, and the following update calls
        // nothing, so calls is unchanged.
        manager.clear();
        manager.update();
        assertEquals(Arrays.asList("b.update"), calls);
    }
}
