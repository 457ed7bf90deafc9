// Stand-in for the vivo ad SDK's splash ad: the placement's next queued ad over the activity, with the
// app's title and description, for SHOW_MS or until skipped.
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.manager.VivoAdManager;

public class VivoSplashAd {
    public static final long SHOW_MS = 5000L;

    private final Activity mActivity;
    private final SplashAdListener mListener;
    private final SplashAdParams mParams;
    private LinearLayout mView;
    private boolean mDismissed;

    public VivoSplashAd(Activity activity, SplashAdListener listener, SplashAdParams params) {
        mActivity = activity;
        mListener = listener;
        mParams = params;
    }

    public void loadAd() {
        VivoAdManager.post(() -> {
            NativeResponse ad = VivoAdManager.getInstance().takeAd(mParams.getPositionId());
            if (ad == null) {
                mListener.onNoAD(new AdError(VivoAdManager.ERROR_NO_AD, VivoAdManager.ERROR_NO_AD_MSG));
                return;
            }
            mView = VivoAdManager.adView(mActivity, ad, "跳过", mListener::onADClicked, this::dismiss);
            TextView appInfo = new TextView(mActivity);
            appInfo.setText(mParams.getAppTitle() + " " + mParams.getAppDesc());
            mView.addView(appInfo);
            ViewGroup content = mActivity.findViewById(android.R.id.content);
            content.addView(mView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mListener.onADPresent();
            VivoAdManager.postDelayed(this::dismiss, SHOW_MS);
        });
    }

    private void dismiss() {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        if (mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        mListener.onADDismissed();
    }
}
