// Stand-in for the host ad SDK's BaseAdFactory: finds an activity's content layout.
package com.obvavo.ads.factory3;

import android.app.Activity;
import android.widget.FrameLayout;

public class BaseAdFactory {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public FrameLayout obtainAcContainer(Activity activity) {
            return activity.findViewById(android.R.id.content);
        }
    }
}
