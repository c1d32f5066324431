/*
 * Tests AppListManager and AppInfo against Robolectric's package manager. Before each test four
 * launchable apps are installed with set install times, one of them excluded, and the singleton
 * manager gets its context, exclusions and listener again, reloads its list and clears its
 * shortcut bar, so each test starts from the same state. The tests cover list order and caching,
 * the shortcut file and its five-entry limit, launching and uninstalling, and PNG export.
 */
package com.meltebex.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;

import com.meltebex.launcher.resource.ResourceImageLoader;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.model.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppListManager manager = AppListManager.getInstance();
    /**
     * Number of times the manager's listener ran, which is once per save of the shortcut bar.
     */
    private int saves;

    /**
     * A full PackageInfo carries firstInstallTime and FLAG_SYSTEM. The activity with a
     * MAIN/LAUNCHER filter makes the package launchable.
     */
    private void install(String packageName, String label, long installTime, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.firstInstallTime = installTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        ActivityInfo main = new ActivityInfo();
        main.name = packageName + ".Main";
        main.packageName = packageName;
        main.nonLocalizedLabel = label;
        main.applicationInfo = info.applicationInfo;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).addOrUpdateActivity(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(packageName, main.name), launcher);
    }

    private List<String> packages(List<AppInfo> apps) {
        List<String> names = new ArrayList<>();
        for (AppInfo info : apps) {
            names.add(info.getPackageName());
        }
        return names;
    }

    @Before
    public void installApps() {
        // Install times 300, 100, 200 and 50. With hidden excluded, oldest first gives settings
        // (100), camera (200), camera2 (300).
        install("com.example.camera2", "Camera", 300, false);
        install("com.example.settings", "Settings", 100, true);
        install("com.example.camera", "Old camera", 200, false);
        install("com.example.hidden", "Hidden", 50, false);
        manager.setContext(app);
        manager.setExcludedPackages(Arrays.asList("com.example.hidden", app.getPackageName()));
        manager.setListener(() -> saves++);
        manager.loadAllApps();
        // Clearing saves the bar and runs the listener, so saves is reset after it.
        manager.clearShortcuts();
        saves = 0;
    }

    @Test
    public void listsLaunchableAppsOldestFirst() {
        List<AppInfo> apps = manager.getAllApps();
        assertEquals(Arrays.asList("com.example.settings", "com.example.camera", "com.example.camera2"), packages(apps));
        AppInfo settings = apps.get(0);
        assertEquals("Settings", settings.getLabel());
        assertTrue(settings.isSystem());
        assertFalse(apps.get(1).isSystem());
        assertTrue(settings.getIcon() != null);
        assertEquals(new ComponentName("com.example.settings", "com.example.settings.Main"),
                settings.getIntent().getComponent());

        install("com.example.notes", "Notes", 400, false);
        // getAllApps returns the cached list object: it stays at three apps until loadAllApps
        // queries again and picks up Notes.
        assertSame(apps, manager.getAllApps());
        assertEquals(3, manager.getAllApps().size());
        assertEquals(4, manager.loadAllApps().size());
    }

    @Test
    public void shortcutBarIsSavedAndReadBack() throws Exception {
        List<AppInfo> apps = manager.getAllApps();
        assertTrue(manager.addShortcut(apps.get(2)));
        assertTrue(manager.addShortcut(apps.get(0)));
        // Refused because the package is already pinned, even though the label differs.
        assertFalse(manager.addShortcut(new AppInfo("com.example.settings", "copy", true, null)));
        File saved = new File(app.getCacheDir(), "shortcutAppList");
        // Package names each end in ';', in the order they were added.
        assertEquals("com.example.camera2;com.example.settings;", new String(Files.readAllBytes(saved.toPath())));
        assertEquals(2, saves);

        // Read back in the all-apps order, settings before camera2, not in the file's order.
        assertEquals(Arrays.asList("com.example.settings", "com.example.camera2"), packages(manager.loadShortcuts()));
        assertTrue(manager.removeShortcut(apps.get(0)));
        assertFalse(manager.removeShortcut(apps.get(0)));
        assertEquals(Collections.singletonList("com.example.camera2"), packages(manager.loadShortcuts()));
        assertTrue(manager.clearShortcuts());
        // Two adds, one remove and the clear make four saves. The refused add and the failed
        // remove saved nothing.
        assertEquals(4, saves);
        // Clearing leaves an empty file rather than deleting it.
        assertEquals("", new String(Files.readAllBytes(saved.toPath())));

        saved.delete();
        // With no file at all, the bar reads as empty.
        assertTrue(manager.loadShortcuts().isEmpty());
    }

    @Test
    public void shortcutBarHoldsFive() {
        for (int i = 0; i < 5; i++) {
            assertTrue(manager.addShortcut(new AppInfo("com.example.app" + i, "App", false, null)));
        }
        assertFalse(manager.addShortcut(new AppInfo("com.example.app5", "App", false, null)));
        assertEquals("快捷栏已满", ShadowToast.getTextOfLatestToast());
        // Five saves for five adds: the sixth add only shows the toast.
        assertEquals(5, saves);
    }

    @Test
    public void launchesAndUninstallsApps() {
        List<AppInfo> apps = manager.getAllApps();
        apps.get(1).launch();
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.camera", launch.getComponent().getPackageName());
        // A start from the application context needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        new AppInfo("com.example.gone", "Gone", false, null).launch();
        // A package that is not installed starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        // settings is a system app, so uninstall is refused and no intent is sent.
        assertFalse(apps.get(0).uninstall());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(apps.get(1).uninstall());
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:com.example.camera", uninstall.getDataString());
    }

    @Test
    public void givesImagesAsPng() {
        // The first four bytes of the PNG signature.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        AppInfo withBitmap = new AppInfo("a", "A", false,
                new BitmapDrawable(app.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        assertArrayEquals(png, Arrays.copyOf(withBitmap.iconToBytes(), 4));
        // The icon stays usable after export.
        assertFalse(((BitmapDrawable) withBitmap.getIcon()).getBitmap().isRecycled());
        // A ColorDrawable has no bitmap, so it gives null.
        assertNull(new AppInfo("b", "B", false, new ColorDrawable(0xFF0000FF)).iconToBytes());

        // The wrapper reports the package name "android", where the name ic_delete exists among
        // framework drawables. An unknown name gives null.
        ResourceImageLoader framework = new ResourceImageLoader(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "android";
            }
        });
        assertArrayEquals(png, Arrays.copyOf(framework.loadImageBytes("ic_delete"), 4));
        assertNull(framework.loadImageBytes("no_such_drawable"));
    }
}
