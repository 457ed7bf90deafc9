// Stand-in for the host framework's AppUtils.
package com.brirator.framework.utils;

import android.content.Context;
import android.content.res.Configuration;

public class AppUtils {
    public static boolean isScreenLandScape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
