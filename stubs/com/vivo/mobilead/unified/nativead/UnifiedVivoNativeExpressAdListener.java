// Stand-in for the vivo ad SDK's native express (template) listener.
package com.vivo.mobilead.unified.nativead;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoNativeExpressAdListener {
    void onAdReady(VivoNativeExpressView ad);

    void onAdFailed(VivoAdError vivoAdError);

    void onAdClick(VivoNativeExpressView ad);

    void onAdShow(VivoNativeExpressView ad);

    void onAdClose(VivoNativeExpressView ad);
}
