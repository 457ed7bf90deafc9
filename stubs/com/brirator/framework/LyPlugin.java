// Stand-in for the host framework's LyPlugin: looks up the framework's resources by name.
package com.brirator.framework;

import android.content.Context;

public class LyPlugin {
    public static int getFrameworkResourceIdentifier(String name, String type) {
        Context context = LySdk.getInstance().getActivity();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
