/*
 * Checks that CustomUnityActivity shows its Unity player as the content view on setup. Once the
 * given container is the content view, bindViewGroup should move the player into it.
 */
package com.meltebex.unity.player;

import static org.junit.Assert.assertSame;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomUnityActivityTest {

    @Test
    public void showsThePlayerThenPutsItIntoTheCallersContainer() {
        CustomUnityActivity activity = Robolectric.buildActivity(CustomUnityActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.getUnityPlayer(), content.getChildAt(0));
        // Binding a container that is not yet the content view must not throw.
        activity.bindViewGroup(new FrameLayout(activity));

        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        activity.bindViewGroup(container);
        assertSame(container, activity.getUnityPlayer().getParent());
    }
}
