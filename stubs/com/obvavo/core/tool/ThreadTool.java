// Stand-in for the host ad SDK's ThreadTool: runs work on the UI thread, at once or later.
package com.obvavo.core.tool;

import android.os.Handler;
import android.os.Looper;

public class ThreadTool {
    public static void executeOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static void executeOnUiThreadDelay(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
