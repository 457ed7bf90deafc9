// Stand-in for the host ad SDK's NativeAdApi: what the host calls on a NativeAd adapter.
package com.obvavo.ads.api;

import com.obvavo.ads.Ad;
import com.obvavo.ads.NativeAd;

public interface NativeAdApi {
    void loadAd();

    void loadAd(Ad.LoadAdConf loadAdConf);

    void showAd();

    boolean isShow();

    void closeAd();

    NativeAd.NativeAdConfigBuilder buildLoadAdConf();
}
