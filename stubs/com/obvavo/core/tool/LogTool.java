// Stand-in for the host ad SDK's LogTool.
package com.obvavo.core.tool;

import android.util.Log;

public class LogTool {
    private static final String TAG = "ObvavoAds";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
