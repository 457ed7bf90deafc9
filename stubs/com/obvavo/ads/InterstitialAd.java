// Stand-in for the host ad SDK's InterstitialAd and its config builder.
package com.obvavo.ads;

import com.obvavo.ads.listen.InterstitialAdListener;

public class InterstitialAd implements Ad {

    public interface InterstitialAdConfigBuilder extends Ad.LoadAdConf {
        InterstitialAdConfigBuilder setAdListener(InterstitialAdListener listener);
    }
}
