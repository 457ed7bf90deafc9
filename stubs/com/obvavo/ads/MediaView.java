// Stand-in for the host ad SDK's media view: where an icon, hint or media goes.
package com.obvavo.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
