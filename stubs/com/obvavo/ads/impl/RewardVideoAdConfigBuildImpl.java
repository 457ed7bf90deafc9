// Stand-in for the host ad SDK's RewardVideoAdConfigBuildImpl: the config that a RewardVideoAd adapter is loaded with.
package com.obvavo.ads.impl;

import com.obvavo.ads.RewardVideoAd;
import com.obvavo.ads.listen.RewardVideoAdListener;
import com.obvavo.core.tool.ObjEmptySafety;

public class RewardVideoAdConfigBuildImpl implements RewardVideoAd.RewardVideoAdConfigBuilder {
    private final ObjEmptySafety<RewardVideoAdListener> mListenerSafety = ObjEmptySafety.createEmpty();

    @Override
    public RewardVideoAd.RewardVideoAdConfigBuilder setRewardAdListener(RewardVideoAdListener listener) {
        mListenerSafety.set(listener);
        return this;
    }

    public ObjEmptySafety<RewardVideoAdListener> getRewardAdListenerSafety() {
        return mListenerSafety;
    }
}
