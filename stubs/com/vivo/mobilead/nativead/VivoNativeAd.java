// Stand-in for the vivo ad SDK's native ad: a load hands over every ad queued for the placement.
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.VivoAdManager;

import java.util.List;

public class VivoNativeAd {
    private final NativeAdParams mParams;
    private final NativeAdListener mListener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        mParams = params;
        mListener = listener;
    }

    public void loadAd() {
        VivoAdManager.post(() -> {
            List<NativeResponse> ads = VivoAdManager.getInstance().takeAds(mParams.getPositionId());
            if (ads.isEmpty()) {
                mListener.onNoAD(new AdError(VivoAdManager.ERROR_NO_AD, VivoAdManager.ERROR_NO_AD_MSG));
                return;
            }
            for (NativeResponse ad : ads) {
                if (ad != null) {
                    ad.setListener(mListener);
                }
            }
            mListener.onADLoaded(ads);
        });
    }
}
