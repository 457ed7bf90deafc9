// Stand-in for the host framework's LyThread: the main-looper handler the agents post to.
package com.brirator.framework;

import android.os.Handler;
import android.os.Looper;

public class LyThread {
    public static Handler getHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
