// Stand-in for the host ad SDK's InterstitialAdListener.
package com.obvavo.ads.listen;

import com.obvavo.ads.InterstitialAd;

public interface InterstitialAdListener extends BaseAdListener<InterstitialAd> {
    default void onDisplayed(InterstitialAd ad) {
    }

    default void onDismissed(InterstitialAd ad) {
    }
}
