/*
 * Keeps the launcher's app list and its shortcut bar in one lazily built singleton. loadAllApps
 * asks the package manager for every launcher activity, sorts the results by first install time,
 * drops excluded packages and caches the list for getAllApps. Shortcuts are a subset of those
 * apps, capped at five. They are saved as a semicolon-separated list of package names in the cache
 * directory and rebuilt by loadShortcuts, which matches those names against the loaded apps, so
 * the app list must be loaded before the shortcuts. A successful save notifies the registered
 * listener. setContext must run before any of this.
 */
package com.meltebex.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.Toast;

import app.model.AppInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppListManager {

    /**
     * addShortcut checks this cap before it checks for duplicates, so a full bar shows the full
     * message even for an app that is already on it.
     */
    private final int maxShortcuts =5;

    /**
     * Set by loadAllApps and never cleared, so getAllApps returns the cached list after the first
     * load; call loadAllApps directly to refresh.
     */
    private boolean loaded;

    private Context context;
    //所有APP数据
    private ArrayList<AppInfo> allApps = new ArrayList<>();
    //待排除APP,也可以什么都不设置
    private List<String> excludedPackages;
    //快捷方式
    private ArrayList<AppInfo> shortcuts = new ArrayList<>();

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile AppListManager instance;


    /**
     * Only one listener is kept; setting another replaces it.
     */
    private ShortcutChangeListener listener;

    private AppListManager(){

    }

    public static AppListManager getInstance(){
        if(instance == null){
            synchronized (AppListManager.class){
                if(instance == null){
                    instance = new AppListManager();
                }
            }
        }
        return instance;
    }

    private long getInstallTime(PackageManager pm,String packageName){
        //获取PackageInfo对象,这里会涉及到一个NameNotFoundException异常,所以要try
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName,0);
            return packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A package that cannot be found gets 0, which sorts it ahead of every installed app.
        return 0;
    }

    public List<String> getExcludedPackages() {
        return excludedPackages;
    }

    /**
     * 添加快捷APP
     */
    public synchronized boolean addShortcut(AppInfo appInfo){
        if(shortcuts.size()>=maxShortcuts){
            Toast.makeText(context,"快捷栏已满", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Duplicates are matched by package name, not by object identity, and are rejected without
        // any message.
        for (int i=0;i<shortcuts.size();i++){
            if(shortcuts.get(i).getPackageName().equals(appInfo.getPackageName())){
                return false;
            }
        }
        // The app stays in the in-memory list even if the save below fails.
        shortcuts.add(appInfo);
        return saveShortcuts();
    }
    /**
     *删除快捷APP
     */
    public synchronized boolean removeShortcut(AppInfo appInfo){
        for (AppInfo info : shortcuts){
            if(info.getPackageName().equals(appInfo.getPackageName())){
                // Returning right after the removal keeps the enhanced for loop from advancing its
                // iterator over the changed list, which would throw
                // ConcurrentModificationException.
                shortcuts.remove(info);

                saveShortcuts();
                return true;
            }
        }
        return false;
    }
    /**
     * 清空快捷APP
     */
    public synchronized boolean clearShortcuts(){
        shortcuts.clear();
        return saveShortcuts();
    }
    /**
     * 保存当前的快捷栏
     */
    private synchronized boolean saveShortcuts(){
        // Each name is followed by a separator, so apps a and b are written as "a;b;";
        // loadShortcuts splits on the same character.
        StringBuffer shortcutsBuff = new StringBuffer();
        for (int i=0;i<shortcuts.size();i++){
            shortcutsBuff.append(shortcuts.get(i).getPackageName()).append(";");
        }
        try {
            File file = new File(getContext().getCacheDir(),"shortcutAppList");
            if (file.exists()) {
                file.delete();
            }
            try (FileOutputStream os = new FileOutputStream(file)) {
                os.write(shortcutsBuff.toString().getBytes());
            }
        } catch (IOException e) {
            Log.e(AppListManager.class.getSimpleName(),"setShortcutAppList: ",e);
            return false;
        }

        //调用监听
        if(listener != null){
            // Runs inside a synchronized method, so the listener is called while the manager's
            // lock is held and only after the file was written.
            listener.onShortcutsChanged();
        }

        return true;
    }

    /**
     * 返回本地保存的快捷APP，ArrayList 有序
     */
    public synchronized ArrayList<AppInfo> loadShortcuts(){
        // The shared list is cleared and refilled in place, so callers get back the same object as
        // before.
        shortcuts.clear();
        try {
            File file = new File(getContext().getCacheDir(),"shortcutAppList");
            // With no saved file the result is an empty list.
            if(!file.exists()){
                return shortcuts;
            }
            byte[] buffer = new byte[(int) file.length()];
            try (FileInputStream is = new FileInputStream(file)) {
                is.read(buffer);
            }
            String shortcutsStr = new String(buffer);

            // String.split drops trailing empty strings, so "a;b;" gives [a, b].
            List<String> savedPackages = Arrays.asList(shortcutsStr.split(";"));
            AppInfo info;
            // Walks allApps rather than the saved names. Shortcuts therefore come back in
            // install-time order, not in the order they were added, and saved packages that are no
            // longer in allApps or are excluded are dropped. An empty allApps yields no shortcuts.
            for (int i=0;i<allApps.size();i++){
                info = allApps.get(i);
                if(savedPackages.contains(info.getPackageName())){
                    shortcuts.add(info);
                }
            }
        } catch (IOException e) {
            Log.e(AppListManager.class.getSimpleName(), "setShortcutAppList: ", e);
        }

        return shortcuts;
    }

    public void setExcludedPackages(List<String> excludedPackages) {
        this.excludedPackages = excludedPackages;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 获取全部APP,ArrayList 有序
     */
    public ArrayList<AppInfo> loadAllApps(){
        // Cleared and refilled in place, so any list returned earlier by getAllApps changes too.
        allApps.clear();

        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent();
        //添加 CATEGORY_LAUNCHER
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // ACTION_MAIN with CATEGORY_LAUNCHER selects home-screen entry activities. A package with
        // several such activities gets one entry per activity.
        List<ResolveInfo> list = packageManager.
                queryIntentActivities(intent, 0);

        //添加按时间排序
        // Oldest install first; each comparison queries the package manager twice.
        Collections.sort(list, new Comparator<ResolveInfo>() {
            public int compareInstallTime(ResolveInfo resolveInfo, ResolveInfo resolveInfo2){
                String packageName1 = resolveInfo.activityInfo.packageName;
                String packageName2 = resolveInfo2.activityInfo.packageName;
                long time1 = getInstallTime(packageManager,packageName1);
                long time2 = getInstallTime(packageManager,packageName2);
                return Long.compare(time1, time2);
            }

            @Override
            public int compare(ResolveInfo o1, ResolveInfo o2) {
                return compareInstallTime(o1,o2);
            }
        });

        for(int i=0;i<list.size();i++){
            ResolveInfo resolveInfo = list.get(i);
            //排除无用app
            String packageName = resolveInfo.activityInfo.packageName;
            // A null exclusion list excludes nothing.
            if(excludedPackages != null && excludedPackages.contains(packageName)){
                continue;
            }

            //获取name
            String label = resolveInfo.loadLabel(packageManager).toString();
            //是否为系统app
            boolean system = ((resolveInfo.activityInfo.applicationInfo.flags &
                    ApplicationInfo.FLAG_SYSTEM)==1);
            //获取Icon
            Drawable drawable = resolveInfo.loadIcon(packageManager);

            // Names this exact activity, unlike the package-level lookup that AppInfo.launch does.
            Intent componentIntent = new Intent().setClassName(packageName, resolveInfo.activityInfo.name);

            //构建APP数据
            AppInfo appInfo = new AppInfo(packageName, label,system,drawable);
            appInfo.setIntent(componentIntent);
            allApps.add(appInfo);
        }

        loaded = true;
        return allApps;
    }

    public ArrayList<AppInfo> getAllApps(){
        if(loaded){
            return allApps;
        }else {
            return loadAllApps();
        }
    }

    public void setListener(ShortcutChangeListener listener) {
        this.listener = listener;
    }
}
