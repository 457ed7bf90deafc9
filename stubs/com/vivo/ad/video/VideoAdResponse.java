// Stand-in for the vivo ad SDK's loaded video.
package com.vivo.ad.video;

import android.app.Activity;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.video.VivoVideoAd;

public class VideoAdResponse {
    private final VivoVideoAd mVideoAd;
    private final NativeResponse mAd;

    public VideoAdResponse(VivoVideoAd videoAd, NativeResponse ad) {
        mVideoAd = videoAd;
        mAd = ad;
    }

    public void playVideoAD(Activity activity) {
        mVideoAd.play(activity, mAd);
    }
}
