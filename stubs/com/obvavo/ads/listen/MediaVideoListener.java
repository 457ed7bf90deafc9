// Stand-in for the host ad SDK's listener of a self-render ad's video.
package com.obvavo.ads.listen;

import com.obvavo.ads.SelfRenderAd;
import com.obvavo.ads.core.AdError;

public interface MediaVideoListener {
    default void onPlayStart(SelfRenderAd ad) {
    }

    default void onPlayCompletion(SelfRenderAd ad) {
    }

    default void onPlayError(AdError adError) {
    }
}
