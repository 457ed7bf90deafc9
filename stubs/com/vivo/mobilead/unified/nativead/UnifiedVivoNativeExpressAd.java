// Stand-in for the vivo ad SDK's native express (template) ad: a load makes the template view of the
// placement's next queued ad.
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdBase;

public class UnifiedVivoNativeExpressAd extends UnifiedAdBase {
    private final UnifiedVivoNativeExpressAdListener mListener;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams adParams, UnifiedVivoNativeExpressAdListener listener) {
        super(activity, adParams);
        mListener = listener;
    }

    public void loadAd() {
        take(ad -> mListener.onAdReady(new VivoNativeExpressView(mActivity, ad, mAdParams, mListener)),
                mListener::onAdFailed);
    }
}
