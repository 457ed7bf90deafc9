// Stand-in for the host ad SDK's BannerAdApi: what the host calls on a BannerAd adapter.
package com.obvavo.ads.api;

import com.obvavo.ads.Ad;
import com.obvavo.ads.BannerAd;

public interface BannerAdApi {
    void loadAd();

    void loadAd(Ad.LoadAdConf loadAdConf);

    void closeAd();

    BannerAd.BannerAdConfigBuilder buildLoadAdConf();
}
