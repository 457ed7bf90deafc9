// Stand-in for the host ad SDK's RewardVideoAdApi: what the host calls on a RewardVideoAd adapter.
package com.obvavo.ads.api;

import com.obvavo.ads.Ad;
import com.obvavo.ads.RewardVideoAd;

public interface RewardVideoAdApi {
    void loadAd();

    void loadAd(Ad.LoadAdConf loadAdConf);

    void showAd();

    boolean isShow();

    RewardVideoAd.RewardVideoAdConfigBuilder buildLoadAdConf();
}
