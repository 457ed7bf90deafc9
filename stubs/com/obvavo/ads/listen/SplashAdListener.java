// Stand-in for the host ad SDK's SplashAdListener.
package com.obvavo.ads.listen;

import com.obvavo.ads.SplashAd;

public interface SplashAdListener extends BaseAdListener<SplashAd> {
    default void onDisplayed(SplashAd ad) {
    }

    default void onDismissed(SplashAd ad) {
    }
}
