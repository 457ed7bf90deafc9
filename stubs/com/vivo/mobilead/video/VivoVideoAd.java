// Stand-in for the vivo ad SDK's video ad: one load per placement a minute (a sooner one answers
// onFrequency); the load takes the placement's next queued ad.
package com.vivo.mobilead.video;

import android.app.Activity;
import android.os.SystemClock;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.ad.video.VideoAdResponse;
import com.vivo.mobilead.manager.VideoPlayer;
import com.vivo.mobilead.manager.VivoAdManager;

import java.util.HashMap;
import java.util.Map;

public class VivoVideoAd {
    public static final long LOAD_INTERVAL_MS = 60000L;
    private static final Map<String, Long> sLastLoadTimes = new HashMap<>();

    private final Activity mActivity;
    private final VideoAdParams mParams;
    private final VideoAdListener mListener;
    private VideoPlayer mPlayer;

    public VivoVideoAd(Activity activity, VideoAdParams params, VideoAdListener listener) {
        mActivity = activity;
        mParams = params;
        mListener = listener;
    }

    public void loadAd() {
        long now = SystemClock.uptimeMillis();
        Long lastLoadTime = sLastLoadTimes.get(mParams.getPositionId());
        if (lastLoadTime != null && now - lastLoadTime < LOAD_INTERVAL_MS) {
            VivoAdManager.post(mListener::onFrequency);
            return;
        }
        sLastLoadTimes.put(mParams.getPositionId(), now);
        VivoAdManager.post(() -> {
            NativeResponse ad = VivoAdManager.getInstance().takeAd(mParams.getPositionId());
            if (ad == null) {
                mListener.onAdFailed(VivoAdManager.ERROR_NO_AD_MSG);
            } else {
                mListener.onAdLoad(new VideoAdResponse(this, ad));
            }
        });
    }

    /** Plays the loaded video; called by VideoAdResponse. */
    public void play(Activity activity, NativeResponse ad) {
        mPlayer = new VideoPlayer(activity, ad, new VideoPlayer.Callback() {
            @Override
            public void onStart() {
                mListener.onVideoStart();
            }

            @Override
            public void onComplete() {
                mListener.onVideoCompletion();
            }

            @Override
            public void onClose(boolean completed, int playedSeconds) {
                if (completed) {
                    mListener.onVideoCloseAfterComplete();
                } else {
                    mListener.onVideoClose(playedSeconds);
                }
            }

            @Override
            public void onError(String msg) {
                mListener.onVideoError(msg);
            }
        });
        mPlayer.play();
    }

    public ActivityBridge getActivityBridge() {
        return new ActivityBridge();
    }

    /** What the activity that shows the video tells the player. */
    public class ActivityBridge {
        public void onBackPressed() {
            if (mPlayer != null) {
                mPlayer.close();
            }
        }

        public void onPause() {
            if (mPlayer != null) {
                mPlayer.pause();
            }
        }

        public void onResume() {
            if (mPlayer != null) {
                mPlayer.resume();
            }
        }
    }
}
