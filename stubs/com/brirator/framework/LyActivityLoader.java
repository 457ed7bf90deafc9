// Stand-in for the host framework's LyActivityLoader: hands out distinct activity request codes.
package com.brirator.framework;

import java.util.concurrent.atomic.AtomicInteger;

public class LyActivityLoader {
    private static final AtomicInteger sNextRequestCode = new AtomicInteger(0x4C00);

    public static int getNewStartActivityRequestCode() {
        return sNextRequestCode.incrementAndGet();
    }
}
