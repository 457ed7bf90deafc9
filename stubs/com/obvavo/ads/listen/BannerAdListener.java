// Stand-in for the host ad SDK's BannerAdListener.
package com.obvavo.ads.listen;

import com.obvavo.ads.BannerAd;

public interface BannerAdListener extends BaseAdListener<BannerAd> {
    default void onAdClose(BannerAd ad) {
    }
}
