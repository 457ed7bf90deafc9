// Stand-in for the vivo ad SDK's float icon: the loaded ad as a small view at the activity's edge; its
// close button closes it, destroy takes it away.
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdBase;

public class UnifiedVivoFloatIconAd extends UnifiedAdBase {
    private final UnifiedVivoFloatIconAdListener mListener;
    private View mView;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams adParams, UnifiedVivoFloatIconAdListener listener) {
        super(activity, adParams);
        mListener = listener;
    }

    public void loadAd() {
        take(ad -> mListener.onAdReady(), mListener::onAdFailed);
    }

    public void showAd(Activity activity) {
        if (mAd == null || mView != null) {
            return;
        }
        mView = VivoAdManager.adView(activity, mAd, "关闭", mListener::onAdClick, () -> {
            destroy();
            mListener.onAdClose();
        });
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(mView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        VivoAdManager.post(mListener::onAdShow);
    }

    public void destroy() {
        if (mView != null && mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        mView = null;
        mAd = null;
    }
}
