// Stand-in for the host ad SDK's InterstitialAdConfigBuildImpl: the config that a InterstitialAd adapter is loaded with.
package com.obvavo.ads.impl;

import com.obvavo.ads.InterstitialAd;
import com.obvavo.ads.listen.InterstitialAdListener;
import com.obvavo.core.tool.ObjEmptySafety;

public class InterstitialAdConfigBuildImpl implements InterstitialAd.InterstitialAdConfigBuilder {
    private final ObjEmptySafety<InterstitialAdListener> mListenerSafety = ObjEmptySafety.createEmpty();

    @Override
    public InterstitialAd.InterstitialAdConfigBuilder setAdListener(InterstitialAdListener listener) {
        mListenerSafety.set(listener);
        return this;
    }

    public ObjEmptySafety<InterstitialAdListener> getAdListenerSafety() {
        return mListenerSafety;
    }
}
