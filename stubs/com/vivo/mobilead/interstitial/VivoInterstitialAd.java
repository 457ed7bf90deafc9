// Stand-in for the vivo ad SDK's interstitial ad: load takes the placement's next queued ad, showAd
// shows it in a dialog.
package com.vivo.mobilead.interstitial;

import android.app.Activity;
import android.app.Dialog;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VivoAdError;

public class VivoInterstitialAd {
    private final Activity mActivity;
    private final InterstitialAdParams mParams;
    private final IAdListener mListener;
    private NativeResponse mAd;

    public VivoInterstitialAd(Activity activity, InterstitialAdParams params, IAdListener listener) {
        mActivity = activity;
        mParams = params;
        mListener = listener;
    }

    public void load() {
        VivoAdManager.post(() -> {
            mAd = VivoAdManager.getInstance().takeAd(mParams.getPositionId());
            if (mAd == null) {
                mListener.onAdFailed(new VivoAdError(VivoAdManager.ERROR_NO_AD, VivoAdManager.ERROR_NO_AD_MSG));
            } else {
                mListener.onAdReady();
            }
        });
    }

    public void showAd() {
        if (mAd == null) {
            VivoAdManager.post(() -> mListener.onAdFailed(new VivoAdError(VivoAdManager.ERROR_NO_AD, "ad not ready")));
            return;
        }
        final Dialog dialog = new Dialog(mActivity);
        dialog.setCancelable(false);
        dialog.setContentView(VivoAdManager.adView(mActivity, mAd, "关闭", mListener::onAdClick, () -> {
            dialog.dismiss();
            mListener.onAdClosed();
        }));
        mAd = null;
        dialog.show();
        VivoAdManager.post(mListener::onAdShow);
    }
}
