// Stand-in for the vivo ad SDK's unified splash: the ready view carries the ad, the app's title and
// description and a skip button; once attached it is shown, and its time is over after SHOW_MS.
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdBase;

public class UnifiedVivoSplashAd extends UnifiedAdBase {
    public static final long SHOW_MS = 5000L;

    private final UnifiedVivoSplashAdListener mListener;
    private boolean mEnded;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams adParams) {
        super(activity, adParams);
        mListener = listener;
    }

    public void loadAd() {
        take(ad -> {
            LinearLayout view = VivoAdManager.adView(mActivity, ad, "跳过", mListener::onAdClick,
                    () -> end(mListener::onAdSkip));
            TextView appInfo = new TextView(mActivity);
            appInfo.setText(mAdParams.getAppTitle() + " " + mAdParams.getAppDesc());
            view.addView(appInfo);
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    VivoAdManager.post(mListener::onAdShow);
                    VivoAdManager.postDelayed(() -> end(mListener::onAdTimeOver), SHOW_MS);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            mListener.onAdReady(view);
        }, mListener::onAdFailed);
    }

    private void end(Runnable callback) {
        if (!mEnded) {
            mEnded = true;
            callback.run();
        }
    }
}
