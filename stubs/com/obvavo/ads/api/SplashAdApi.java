// Stand-in for the host ad SDK's SplashAdApi: what the host calls on a SplashAd adapter.
package com.obvavo.ads.api;

import com.obvavo.ads.Ad;
import com.obvavo.ads.SplashAd;

public interface SplashAdApi {
    void loadAd();

    void loadAd(Ad.LoadAdConf loadAdConf);

    void destroyAd();

    SplashAd.SplashAdConfigBuilder buildLoadAdConf();
}
