// Stand-in for the host ad SDK's listener base: what every kind of ad reports.
package com.obvavo.ads.listen;

import com.obvavo.ads.Ad;
import com.obvavo.ads.core.AdError;

public interface BaseAdListener<A extends Ad> {
    default void onAdLoaded(A ad) {
    }

    default void onError(A ad, AdError adError) {
    }

    default void onAdClicked(A ad) {
    }
}
