// Stand-in for the host ad SDK's NativeAd and its config builder: a listener, and where the ad goes
// (a share of the display height as top margin, or layout params whose top margin wins).
package com.obvavo.ads;

import android.widget.FrameLayout;

import com.obvavo.ads.listen.NativeAdListener;

public class NativeAd implements Ad {

    public interface NativeAdConfigBuilder extends Ad.LoadAdConf {
        NativeAdConfigBuilder setNativeAdListener(NativeAdListener listener);

        NativeAdConfigBuilder setMarginTopProportion(float marginTopProportion);

        NativeAdConfigBuilder setLayoutParams(FrameLayout.LayoutParams layoutParams);
    }
}
