// Stand-in for the host framework's SysConfig: the settings the host supplies (setProperty, "debug")
// and what is read from the running app.
package com.brirator.framework.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

public class SysConfig {
    private static final Map<String, String> sProperties = new HashMap<>();
    private static Context sContext;

    /** Called by the host when the application starts. */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void setProperty(String key, String value) {
        sProperties.put(key, value);
    }

    public static String getProperty(String key) {
        return sProperties.get(key);
    }

    public static boolean isDebug() {
        return Boolean.parseBoolean(getProperty("debug"));
    }

    public static int getTargetSdkVersion() {
        return sContext.getApplicationInfo().targetSdkVersion;
    }

    public static String getAppName() {
        return String.valueOf(sContext.getApplicationInfo().loadLabel(sContext.getPackageManager()));
    }

    public static String getVersionName() {
        try {
            return sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPackageName() {
        return sContext.getPackageName();
    }
}
