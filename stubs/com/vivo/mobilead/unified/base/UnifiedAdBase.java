// Part of the vivo ad SDK stand-in: what the unified ads share. A load takes the placement's next
// queued ad on the main looper; price and win notices are the ad's; a video plays through VideoPlayer
// and reports to the media listener. A video's material is cached after ready; one that is not a video
// (NativeResponse.MODE_VIDEO) fails with a video error instead.
package com.vivo.mobilead.unified.base;

import android.app.Activity;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.VideoPlayer;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.callback.MediaListener;

import java.util.function.Consumer;

public abstract class UnifiedAdBase {
    protected final Activity mActivity;
    protected final AdParams mAdParams;
    protected NativeResponse mAd;
    protected MediaListener mMediaListener;

    protected UnifiedAdBase(Activity activity, AdParams adParams) {
        mActivity = activity;
        mAdParams = adParams;
    }

    public void setMediaListener(MediaListener mediaListener) {
        mMediaListener = mediaListener;
    }

    public int getPrice() {
        return mAd == null ? 0 : mAd.getPrice();
    }

    public void sendWinNotification(int price) {
        if (mAd != null) {
            mAd.sendWinNotification(price);
        }
    }

    protected void take(Consumer<NativeResponse> onAd, Consumer<VivoAdError> onFailed) {
        VivoAdManager.post(() -> {
            NativeResponse ad = VivoAdManager.getInstance().takeAd(mAdParams.getPositionId());
            if (ad == null) {
                onFailed.accept(new VivoAdError(VivoAdManager.ERROR_NO_AD, VivoAdManager.ERROR_NO_AD_MSG));
            } else {
                mAd = ad;
                onAd.accept(ad);
            }
        });
    }

    /** Takes a video: ready first, then cached (or a video error) in a later callback of the media listener. */
    protected void takeVideo(Runnable onReady, Consumer<VivoAdError> onFailed) {
        take(ad -> {
            onReady.run();
            VivoAdManager.post(() -> {
                if (mMediaListener == null) {
                    return;
                }
                if (ad.getMaterialMode() == NativeResponse.MODE_VIDEO) {
                    mMediaListener.onVideoCached();
                } else {
                    mMediaListener.onVideoError(new VivoAdError(VivoAdManager.ERROR_NO_AD, "no video material"));
                }
            });
        }, onFailed);
    }

    /** Plays the loaded video; onShow, onClick, onComplete and onClose are the ad listener's part. */
    protected void playVideo(Activity activity, Runnable onShow, Runnable onClick, Runnable onComplete,
                             Runnable onClose) {
        if (mAd == null) {
            return;
        }
        new VideoPlayer(activity, mAd, new VideoPlayer.Callback() {
            @Override
            public void onStart() {
                if (mMediaListener != null) {
                    mMediaListener.onVideoStart();
                }
                onShow.run();
            }

            @Override
            public void onComplete() {
                if (mMediaListener != null) {
                    mMediaListener.onVideoCompletion();
                }
                onComplete.run();
            }

            @Override
            public void onClose(boolean completed, int playedSeconds) {
                onClose.run();
            }

            @Override
            public void onError(String msg) {
                if (mMediaListener != null) {
                    mMediaListener.onVideoError(new VivoAdError(VivoAdManager.ERROR_NO_AD, msg));
                }
            }

            @Override
            public void onClick() {
                onClick.run();
            }

            @Override
            public void onPause() {
                if (mMediaListener != null) {
                    mMediaListener.onVideoPause();
                }
            }

            @Override
            public void onResume() {
                if (mMediaListener != null) {
                    mMediaListener.onVideoPlay();
                }
            }
        }).play();
    }
}
