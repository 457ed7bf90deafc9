// Stand-in for the host ad SDK's BannerAdConfigBuildImpl: the config that a BannerAd adapter is loaded with.
package com.obvavo.ads.impl;

import com.obvavo.ads.BannerAd;
import com.obvavo.ads.listen.BannerAdListener;
import com.obvavo.core.tool.ObjEmptySafety;

public class BannerAdConfigBuildImpl implements BannerAd.BannerAdConfigBuilder {
    private final ObjEmptySafety<BannerAdListener> mListenerSafety = ObjEmptySafety.createEmpty();

    @Override
    public BannerAd.BannerAdConfigBuilder setAdListener(BannerAdListener listener) {
        mListenerSafety.set(listener);
        return this;
    }

    public ObjEmptySafety<BannerAdListener> getAdListenerSafety() {
        return mListenerSafety;
    }
}
