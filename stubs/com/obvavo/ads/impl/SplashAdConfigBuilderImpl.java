// Stand-in for the host ad SDK's SplashAdConfigBuilderImpl: the config that a SplashAd adapter is loaded with.
package com.obvavo.ads.impl;

import com.obvavo.ads.SplashAd;
import com.obvavo.ads.listen.SplashAdListener;
import com.obvavo.core.tool.ObjEmptySafety;

public class SplashAdConfigBuilderImpl implements SplashAd.SplashAdConfigBuilder {
    private final ObjEmptySafety<SplashAdListener> mListenerSafety = ObjEmptySafety.createEmpty();

    @Override
    public SplashAd.SplashAdConfigBuilder setSplashAdListener(SplashAdListener listener) {
        mListenerSafety.set(listener);
        return this;
    }

    public ObjEmptySafety<SplashAdListener> getSplashAdListenerSafety() {
        return mListenerSafety;
    }
}
