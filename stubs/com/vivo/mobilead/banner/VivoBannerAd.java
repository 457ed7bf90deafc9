// Stand-in for the vivo ad SDK's banner ad: its view is there at once; the placement's next queued ad
// fills it, and the next one after each refresh interval.
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VivoAdError;

public class VivoBannerAd {
    private final Activity mActivity;
    private final BannerAdParams mParams;
    private final IAdListener mListener;
    private final FrameLayout mView;
    private boolean mDestroyed;

    public VivoBannerAd(Activity activity, BannerAdParams params, IAdListener listener) {
        mActivity = activity;
        mParams = params;
        mListener = listener;
        mView = new FrameLayout(activity);
        VivoAdManager.post(() -> fill(true));
    }

    private void fill(boolean first) {
        if (mDestroyed) {
            return;
        }
        NativeResponse ad = VivoAdManager.getInstance().takeAd(mParams.getPositionId());
        if (ad == null && first) {
            mListener.onAdFailed(new VivoAdError(VivoAdManager.ERROR_NO_AD, VivoAdManager.ERROR_NO_AD_MSG));
            return;
        }
        if (ad != null) {
            mView.removeAllViews();
            mView.addView(VivoAdManager.adView(mActivity, ad, "关闭", mListener::onAdClick, mListener::onAdClosed));
            if (first) {
                mListener.onAdReady();
            }
            mListener.onAdShow();
        }
        if (mParams.getRefreshIntervalSeconds() > 0) {
            VivoAdManager.postDelayed(() -> fill(false), mParams.getRefreshIntervalSeconds() * 1000L);
        }
    }

    public View getAdView() {
        return mView;
    }

    public void destroy() {
        mDestroyed = true;
        mView.removeAllViews();
    }
}
