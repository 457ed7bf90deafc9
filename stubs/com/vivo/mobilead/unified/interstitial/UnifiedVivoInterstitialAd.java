// Stand-in for the vivo ad SDK's unified interstitial: a picture ad shown in a dialog, or a video ad
// (ready, then cached) played over the activity.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.app.Dialog;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdBase;

public class UnifiedVivoInterstitialAd extends UnifiedAdBase {
    private final UnifiedVivoInterstitialAdListener mListener;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener listener) {
        super(activity, adParams);
        mListener = listener;
    }

    public void loadAd() {
        take(ad -> mListener.onAdReady(), mListener::onAdFailed);
    }

    public void loadVideoAd() {
        takeVideo(mListener::onAdReady, mListener::onAdFailed);
    }

    public void showAd() {
        if (mAd == null) {
            return;
        }
        final Dialog dialog = new Dialog(mActivity);
        dialog.setCancelable(false);
        dialog.setContentView(VivoAdManager.adView(mActivity, mAd, "关闭", mListener::onAdClick, () -> {
            dialog.dismiss();
            mListener.onAdClose();
        }));
        dialog.show();
        VivoAdManager.post(mListener::onAdShow);
    }

    public void showVideoAd(Activity activity) {
        playVideo(activity, mListener::onAdShow, mListener::onAdClick, () -> {}, mListener::onAdClose);
    }
}
