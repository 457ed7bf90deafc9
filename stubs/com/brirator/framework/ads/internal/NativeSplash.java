// Stand-in for the host framework's native splash template: the native view over the whole game screen.
package com.brirator.framework.ads.internal;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brirator.framework.ads.INativeAd;

public class NativeSplash extends NativeBanner {
    public NativeSplash(Activity activity, INativeAd nativeAd, NativeSplashListener listener) {
        super(activity, nativeAd, listener, true);
    }

    public void show(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        show();
    }

    @Override
    protected void onCloseClicked() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        super.onCloseClicked();
    }
}
