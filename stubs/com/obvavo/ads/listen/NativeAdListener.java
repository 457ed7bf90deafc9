// Stand-in for the host ad SDK's NativeAdListener.
package com.obvavo.ads.listen;

import com.obvavo.ads.NativeAd;

public interface NativeAdListener extends BaseAdListener<NativeAd> {
    default void onAdClose(NativeAd ad) {
    }
}
