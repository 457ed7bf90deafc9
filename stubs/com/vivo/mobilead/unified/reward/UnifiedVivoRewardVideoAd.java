// Stand-in for the vivo ad SDK's unified reward video: loaded from the placement's queue, ready and
// then cached; played over the activity; the reward is verified when the video completes.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdBase;

public class UnifiedVivoRewardVideoAd extends UnifiedAdBase {
    private final UnifiedVivoRewardVideoAdListener mListener;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams adParams, UnifiedVivoRewardVideoAdListener listener) {
        super(activity, adParams);
        mListener = listener;
    }

    public void loadAd() {
        takeVideo(mListener::onAdReady, mListener::onAdFailed);
    }

    public void showAd(Activity activity) {
        playVideo(activity, mListener::onAdShow, mListener::onAdClick, mListener::onRewardVerify, mListener::onAdClose);
    }
}
