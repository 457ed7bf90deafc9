// Stand-in for the host ad SDK's RewardVideoAd and its config builder.
package com.obvavo.ads;

import com.obvavo.ads.listen.RewardVideoAdListener;

public class RewardVideoAd implements Ad {

    public interface RewardVideoAdConfigBuilder extends Ad.LoadAdConf {
        RewardVideoAdConfigBuilder setRewardAdListener(RewardVideoAdListener listener);
    }
}
