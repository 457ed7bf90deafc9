// Stand-in for the host ad SDK's FloatIconAdConfigBuildImpl: the config that a FloatIconAd adapter is loaded with.
package com.obvavo.ads.impl;

import com.obvavo.ads.FloatIconAd;
import com.obvavo.ads.listen.FloatIconAdListener;
import com.obvavo.core.tool.ObjEmptySafety;

public class FloatIconAdConfigBuildImpl implements FloatIconAd.FloatIconAdConfigBuilder {
    private final ObjEmptySafety<FloatIconAdListener> mListenerSafety = ObjEmptySafety.createEmpty();

    @Override
    public FloatIconAd.FloatIconAdConfigBuilder setAdListener(FloatIconAdListener listener) {
        mListenerSafety.set(listener);
        return this;
    }

    public ObjEmptySafety<FloatIconAdListener> getAdListenerSafety() {
        return mListenerSafety;
    }
}
