// Stand-in for the host ad SDK's RewardVideoAdListener.
package com.obvavo.ads.listen;

import com.obvavo.ads.RewardVideoAd;

public interface RewardVideoAdListener extends BaseAdListener<RewardVideoAd> {
    default void onRewardVideoPlayStart(RewardVideoAd ad) {
    }

    default void onReward(RewardVideoAd ad) {
    }

    default void onRewardVideoClose(RewardVideoAd ad) {
    }
}
