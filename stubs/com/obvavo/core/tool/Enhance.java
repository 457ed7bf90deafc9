// Stand-in for the host ad SDK's Enhance helpers.
package com.obvavo.core.tool;

import android.util.Log;

import java.util.List;
import java.util.Random;

public class Enhance {
    private static final Random sRandom = new Random();

    public static void tryCatchRun(Runnable runnable) {
        try {
            runnable.run();
        } catch (Throwable throwable) {
            Log.w("Enhance", throwable);
        }
    }

    /** A random element, or null for a null or empty list. */
    public static <T> T random(List<T> list) {
        return list == null || list.isEmpty() ? null : list.get(sRandom.nextInt(list.size()));
    }
}
