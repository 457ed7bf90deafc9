// Stand-in for the host ad SDK's InterstitialAdApi: what the host calls on an InterstitialAd adapter.
package com.obvavo.ads.api;

import android.app.Activity;

import com.obvavo.ads.Ad;
import com.obvavo.ads.AdType;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.ads.InterstitialAd;

public interface InterstitialAdApi {
    void loadAd();

    void loadAd(Ad.LoadAdConf loadAdConf);

    void showAd();

    boolean isShow();

    AdType getAdType();

    Activity getActivity();

    MapWrapper getMapWrapper();

    InterstitialAd.InterstitialAdConfigBuilder buildLoadAdConf();
}
