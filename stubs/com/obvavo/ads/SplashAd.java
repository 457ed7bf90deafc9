// Stand-in for the host ad SDK's SplashAd and its config builder.
package com.obvavo.ads;

import com.obvavo.ads.listen.SplashAdListener;

public class SplashAd implements Ad {

    public interface SplashAdConfigBuilder extends Ad.LoadAdConf {
        SplashAdConfigBuilder setSplashAdListener(SplashAdListener listener);
    }
}
