// Stand-in for the host ad SDK's NativeAdConfigBuildImpl: the config that a NativeAd adapter is loaded
// with.
package com.obvavo.ads.impl;

import android.widget.FrameLayout;

import com.obvavo.ads.NativeAd;
import com.obvavo.ads.listen.NativeAdListener;
import com.obvavo.core.tool.ObjEmptySafety;

public class NativeAdConfigBuildImpl implements NativeAd.NativeAdConfigBuilder {
    private final ObjEmptySafety<NativeAdListener> mNativeAdListenerSafety = ObjEmptySafety.createEmpty();
    private float mMarginTopProportion;
    private FrameLayout.LayoutParams mLayoutParams;

    @Override
    public NativeAd.NativeAdConfigBuilder setNativeAdListener(NativeAdListener listener) {
        mNativeAdListenerSafety.set(listener);
        return this;
    }

    @Override
    public NativeAd.NativeAdConfigBuilder setMarginTopProportion(float marginTopProportion) {
        mMarginTopProportion = marginTopProportion;
        return this;
    }

    @Override
    public NativeAd.NativeAdConfigBuilder setLayoutParams(FrameLayout.LayoutParams layoutParams) {
        mLayoutParams = layoutParams;
        return this;
    }

    public ObjEmptySafety<NativeAdListener> getNativeAdListenerSafety() {
        return mNativeAdListenerSafety;
    }

    public float getMarginTopProportion() {
        return mMarginTopProportion;
    }

    public FrameLayout.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }
}
