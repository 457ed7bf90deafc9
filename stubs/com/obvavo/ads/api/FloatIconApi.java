// Stand-in for the host ad SDK's FloatIconApi: what the host calls on a FloatIconAd adapter.
package com.obvavo.ads.api;

import com.obvavo.ads.FloatIconAd;

public interface FloatIconApi {
    void loadAd();

    void showAd();

    boolean isShow();

    void closeAd();

    void destroyAd();

    FloatIconAd.FloatIconAdConfigBuilder buildLoadAdConf();
}
