// Stand-in for the host ad SDK's FloatIconAdListener.
package com.obvavo.ads.listen;

import com.obvavo.ads.FloatIconAd;

public interface FloatIconAdListener extends BaseAdListener<FloatIconAd> {
    default void onAdShow(FloatIconAd ad) {
    }

    default void onAdClose(FloatIconAd ad) {
    }
}
