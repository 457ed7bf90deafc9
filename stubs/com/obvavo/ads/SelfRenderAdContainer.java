// Stand-in for the host ad SDK's container of a self-rendered ad.
package com.obvavo.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class SelfRenderAdContainer extends FrameLayout {
    public SelfRenderAdContainer(Context context) {
        super(context);
    }
}
