/*
 * Adapts vivo's unified reward video ad to the Obvavo RewardVideoAd API. loadAd builds ad
 * parameters from the placement id and button name, creates the platform ad with a nested
 * listener, and starts the load. The listener receives both ad-lifecycle and media callbacks,
 * turns them into RewardVideoAdListener events, and updates the adapter's shared state:
 * isLoadingFlag, isReady and isShowFlag. showAd acts only on a platform ad made by an earlier
 * load. Each callback works through adImplReference.get() and does nothing when that yields null.
 */
package com.obvavo.vivoAdapter.ad.reward;

import android.app.Activity;

import com.obvavo.ads.Ad;
import com.obvavo.ads.RewardVideoAd;
import com.obvavo.ads.api.RewardVideoAdApi;
import com.obvavo.ads.core.AdLoaderFactory;
import com.obvavo.ads.core.AdProcess;
import com.obvavo.ads.impl.RewardVideoAdConfigBuildImpl;
import com.obvavo.ads.listen.AdObjEmptySafetyListener;
import com.obvavo.ads.listen.RewardVideoAdListener;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.core.tool.ObjEmptySafety;
import com.obvavo.vivoAdapter.ad.VivoAdBase;
import com.obvavo.vivoAdapter.ad.VivoAdLoader;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import java.util.concurrent.atomic.AtomicBoolean;

public class VivoRewardAdApiImpl extends VivoAdBase<RewardVideoAd, RewardVideoAdConfigBuildImpl,
        UnifiedVivoRewardVideoAd, VivoRewardAdApiImpl.VivoRewardListener> implements RewardVideoAdApi {
    /**
     * True from onVideoStart until onAdClose, onVideoPause or onVideoError clears it; isShow
     * returns it directly.
     */
    private final AtomicBoolean isShowFlag;
    /**
     * This instance's ad, set by each of its loads: the listener reads the price from it.
     */
    public UnifiedVivoRewardVideoAd mAd;

    public VivoRewardAdApiImpl(Activity activity, MapWrapper mediaIdMapWrapper,
                               RewardVideoAd rewardVideoAd) {
        super(activity, mediaIdMapWrapper, rewardVideoAd, new RewardVideoAdConfigBuildImpl());
        this.isShowFlag = new AtomicBoolean(false);
    }

    @Override
    public void loadAd() {
        loadAd(mObvavoLoadAdConf);
    }

    @Override
    public void loadAd(Ad.LoadAdConf conf) {
        // Re-entry guard: while a load is in flight, further calls do nothing. The flag is set
        // only after the platform ad is created and loadAd() is called, and is cleared by
        // onVideoCached, onVideoError or onAdFailed.
        if (!isLoadingFlag.get()) {
            // Every accepted load makes a new listener and a new platform ad, replacing the ones
            // from the previous load.
            mPlatformAdListenerSafety.set(new VivoRewardListener(this))
                    .ifPresent(listener -> {
                        AdParams.Builder builder = new AdParams.Builder(getPlacementId());
                        // The back-url info pairs a fixed browser scheme with the label from
                        // getBtnName.
                        builder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com", getBtnName()));
                        AdParams adParams = builder.build();
                        mPlatformAdSafety.set(new UnifiedVivoRewardVideoAd(mActivityContext,
                                adParams, listener)).ifPresent(ad -> {
                            mAd = ad;
                            // The same listener object is registered both as the ad listener in
                            // the constructor and as the media listener here, so one object sees
                            // load, click, reward and playback events.
                            ad.setMediaListener(listener);
                            ad.loadAd();
                            isLoadingFlag.set(true);
                        });
                    });
        }
    }

    @Override
    public void showAd() {
        mPlatformAdSafety.map(ad -> {
            // The activity is checked at show time because it may have finished or been destroyed
            // since the load; in that case null is returned in place of the ad, so ad.showAd is
            // not reached.
            if (mActivityContext.isDestroyed() || mActivityContext.isFinishing()) {
                return null;
            }
            return ad;
        }).ifPresent(ad -> ad.showAd(mActivityContext));
    }

    @Override
    public boolean isShow() {
        return isShowFlag.get();
    }

    @Override
    public RewardVideoAd.RewardVideoAdConfigBuilder buildLoadAdConf() {
        return mObvavoLoadAdConf;
    }

    /**
     * A static nested class that reaches the adapter only through adImplReference, not through an
     * implicit outer reference.
     */
    protected static class VivoRewardListener extends AdObjEmptySafetyListener<VivoRewardAdApiImpl, RewardVideoAdListener>
            implements UnifiedVivoRewardVideoAdListener, MediaListener {

        public VivoRewardListener(VivoRewardAdApiImpl adImpl) {
            // Events go to the reward listener held by the adapter's own load config.
            super(adImpl, adImpl.mObvavoLoadAdConf.getRewardAdListenerSafety());
        }
        /**
         * 广告渲染成功
         */
        @Override
        public void onAdReady() {
            ObjEmptySafety.ofNullable(adImplReference.get()).ifPresent(adImpl -> {
                // 渲染成功后，调用胜出接口，传入胜出价格，价格一般是该广告中的最高价格
                int price = adImpl.mAd.getPrice();
                // The win notice is sent only for a positive price. For example, a price of 500
                // calls sendWinNotification(500), while a price of 0 sends nothing.
                if (price > 0) {
                    adImpl.mAd.sendWinNotification(price);
                }
                // The Obvavo "loaded" event fires on onAdReady, which comes before onVideoCached.
                // At that point isReady is still false until the material has been cached.
                adListenerObjEmptySafety.ifPresent(listener -> listener.onAdLoaded(adImpl.mObvavoAd));
                AdLoaderFactory.printAdProcess(AdProcess.load_ad_success, adImpl, adImpl.mPlatformAdSafety);
            });
        }

        /**
         * 广告渲染失败
         * @param adError 渲染失败信息
         */
        @Override
        public void onAdFailed(VivoAdError adError) {
            ObjEmptySafety.ofNullable(adImplReference.get()).ifPresent(adImpl -> {
                // Clearing both flags after a failure lets the next loadAd call pass the re-entry
                // guard and start over.
                adImpl.isReady = false;
                adImpl.isLoadingFlag.set(false);
                adListenerObjEmptySafety.ifPresent(listener -> listener.onError(adImpl.mObvavoAd,
                        VivoAdLoader.buildVivoAdError(adError.getCode(), adError.getMsg())));
                AdLoaderFactory.printAdProcess(AdProcess.load_ad_failed, adImpl, adImpl.mPlatformAdSafety);
            });
        }

        /**
         * 广告被点击
         */
        @Override
        public void onAdClick() {
            ObjEmptySafety.ofNullable(adImplReference.get()).ifPresent(adImpl -> {
                adListenerObjEmptySafety.ifPresent(listener -> listener.onAdClicked(adImpl.mObvavoAd));
                AdLoaderFactory.printAdProcess(AdProcess.click_ad, adImpl, adImpl.mPlatformAdSafety);
            });
        }

        /**
         * 广告被关闭
         */
        @Override
        public void onAdClose() {
            ObjEmptySafety.ofNullable(adImplReference.get()).ifPresent(adImpl -> {
                // After closing, isShow reports false. isReady was already cleared by
                // onVideoStart.
                adImpl.isShowFlag.set(false);
                adListenerObjEmptySafety.ifPresent(listener -> listener.onRewardVideoClose(adImpl.mObvavoAd));
                AdLoaderFactory.printAdProcess(AdProcess.close_ad, adImpl, adImpl.mPlatformAdSafety);
            });
        }

        /**
         * 广告奖励验证回调，广告奖励应放再这个回调进行发放
         */
        @Override
        public void onRewardVerify() {
            ObjEmptySafety.ofNullable(adImplReference.get()).ifPresent(adImpl -> {
                // This is the only place onReward fires; onVideoCompletion has an empty body and
                // grants nothing.
                adListenerObjEmptySafety.ifPresent(listener -> listener.onReward(adImpl.mObvavoAd));
            });
        }

        /**
         * 广告素材加载成功，广告已经填充
         */
        @Override
        public void onVideoCached() {
            ObjEmptySafety.ofNullable(adImplReference.get()).ifPresent(adImpl -> {
                // This is the only place isReady becomes true, and it also ends the loading state
                // that loadAd set.
                adImpl.isReady = true;
                adImpl.isLoadingFlag.set(false);
            });
        }

        /**
         * 广告素材开始播放
         */
        @Override
        public void onVideoStart() {
            ObjEmptySafety.ofNullable(adImplReference.get()).ifPresent(adImpl -> {
                // Once playback starts the ad is no longer reported ready, so a shown ad does not
                // count as loaded again.
                adImpl.isReady = false;
                adImpl.isShowFlag.set(true);
                adListenerObjEmptySafety.ifPresent(listener -> listener.onRewardVideoPlayStart(adImpl.mObvavoAd));
                AdLoaderFactory.printAdProcess(AdProcess.show_ad, adImpl, adImpl.mPlatformAdSafety);
            });
        }

        /**
         * 广告播放完成
         */
        @Override
        public void onVideoCompletion() {
        }

        /**
         * 广告素材暂停播放
         */
        @Override
        public void onVideoPause() {
            ObjEmptySafety.ofNullable(adImplReference.get()).ifPresent(adImpl -> {
                // While the video is paused, isShow reports false.
                adImpl.isShowFlag.set(false);
            });
        }

        /**
         * 广告素材重新播放
         */
        @Override
        public void onVideoPlay() {
        }

        /**
         * 广告素材加载失败
         * @param adError 失败信息
         */
        @Override
        public void onVideoError(VivoAdError adError) {
            ObjEmptySafety.ofNullable(adImplReference.get()).ifPresent(adImpl -> {
                // A video error resets the show state and, for a material that failed to load, ends
                // the loading state so a later loadAd can start over. isReady is left as it was.
                adImpl.isShowFlag.set(false);
                // Clearing the loading flag here also covers a video error during playback, not
                // only a failed load.
                adImpl.isLoadingFlag.set(false);
            });
        }

        /**
         * 广告曝光成功
         */
        @Override
        public void onAdShow() {
        }
    }
}
