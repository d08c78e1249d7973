/*
 * Holds app-wide state in one shared instance: the application context, a package string, the
 * current login info and an activity marked as alive. It also offers two queries that use the
 * stored context. setAppContext must be called before getLauncherActivity or isAppInBackground,
 * because both dereference appContext.
 */
package com.valsano.yny.comm.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.valsano.yny.comm.commbean.LoginInfo;

public class ContextUtil {
    private static ContextUtil instance;

    /**
     * The instance is created lazily on the first call and reused afterwards.
     */
    public static ContextUtil getIns() {
        if (instance == null) {
            instance = new ContextUtil();
        }
        return instance;
    }

    private Activity aliveActivity;
    private Context appContext;
    private LoginInfo loginInfo;
    private String pkg;

    private ContextUtil() {
    }

    public Activity getAliveActivity() {
        return aliveActivity;
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * 获取应用主Activity全路径
     */
    public String getLauncherActivity() {
        // Finds the activity that handles MAIN with the LAUNCHER category in this app's own
        // package.
        PackageManager pm = appContext.getPackageManager();
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // 此处只知道该app的包名，即packageName，并不知道包名下具体哪个Activity，所以resolveIntent中无className
        resolveIntent.setPackage(appContext.getPackageName());
        ResolveInfo ri = pm.resolveActivity(resolveIntent, 0);
        if (ri != null && ri.activityInfo != null) {
            return ri.activityInfo.name;
        }
        // Returns null when the package has no launcher activity.
        return null;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public String getPkg() {
        return pkg;
    }

    /**
     * 程序是否在后台运行
     */
    public boolean isAppInBackground() {
        // The app counts as in the foreground whenever a running process has exactly the package
        // name and foreground importance. Only that process name matches.
        ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : am.getRunningAppProcesses()) {
            if (processInfo.processName.equals(appContext.getPackageName())
                    && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return false;
            }
        }
        return true;
    }

    public void setAliveActivity(Activity aliveActivity) {
        this.aliveActivity = aliveActivity;
    }

    /**
     * The pkg value is stored separately and is not read by the two queries, which use
     * appContext.getPackageName() instead.
     */
    public void setAppContext(Context appContext, String pkg) {
        this.appContext = appContext;
        this.pkg = pkg;
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }
}
