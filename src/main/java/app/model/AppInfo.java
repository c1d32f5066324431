/*
 * Holds one launchable app's package name, label, system flag and icon, plus a shortcut flag and
 * an optional intent, and acts on that app. launch and uninstall both take their Context from the
 * AppListManager singleton, so setContext must have been called there first. iconToBytes passes
 * the icon to BitmapEncoder to get PNG bytes.
 */
package app.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import com.meltebex.launcher.AppListManager;
import util.image.BitmapEncoder;

public class AppInfo {
    private String packageName;//唯一ID
    private String label;//应用名称
    private boolean system;//是否为系统应用，系统应用无法卸载
    private Drawable icon;//应用图标

    /**
     * Starts false in the constructor and changes only through setShortcut; AppListManager keeps
     * its own shortcut list and never sets this flag.
     */
    private boolean shortcut;
    /**
     * Null until setIntent. AppListManager stores an explicit component intent here, but launch
     * ignores it and looks the app up by package name.
     */
    private Intent intent;

    public AppInfo(String packageName, String label, boolean system, Drawable icon){
        this.packageName = packageName;
        this.label = label;
        this.system = system;
        this.icon = icon;
        this.shortcut = false;
    }

    /**
     * icon转换为byte[]
     */
    public byte[] iconToBytes(){
        // Gives null when the icon is not a BitmapDrawable that holds a bitmap.
        return BitmapEncoder.drawableToPng(icon);
    }

    /**
     * 执行应用
     */
    public void launch(){
        Context context = AppListManager.getInstance().getContext();
        // The package manager picks the package's launcher activity. It returns null when the
        // package has none or is not installed, which leads to the logging branch.
        Intent intent = context.getPackageManager().
                getLaunchIntentForPackage(packageName);
        if (intent != null) {
            //java.lang.AndroidRuntimeException: Calling startActivity() from outside of an Activity  context
            //requires the FLAG_ACTIVITY_NEW_TASK  flag. Is this really what you want?
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Log.e(getClass().getSimpleName(), "exec: packageName was not exist.");
        }
    }

    /**
     * 卸载应用
     */
    public boolean uninstall(){
        // System apps return false with no request sent; any other app returns true once the
        // uninstall request is started, false if starting it threw.
        if(!system){
            try {
                Uri uri = Uri.parse("package:"+packageName);
                Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppListManager.getInstance().getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
        return false;
    }

    public boolean isShortcut() {
        return shortcut;
    }

    public void setShortcut(boolean shortcut) {
        this.shortcut = shortcut;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
