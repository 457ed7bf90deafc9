// Stand-in for the host ad SDK's SelfRenderListener.
package com.obvavo.ads.listen;

import com.obvavo.ads.SelfRenderAd;

public interface SelfRenderListener extends BaseAdListener<SelfRenderAd> {
    default void onAdClose(SelfRenderAd ad) {
    }
}
