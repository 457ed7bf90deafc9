/*
 * Adapts a vivo interstitial ad to InterstitialAdApi, as a plain ad or a video ad depending on the
 * "adType" entry of the map wrapper. Each load builds a new VivoIntersAdListener and a new
 * UnifiedVivoInterstitialAd. The listener reaches this object through adImplReference, updates its
 * ready, loading and shown flags, passes events to the app's InterstitialAdListener and logs each
 * step through AdLoaderFactory.printAdProcess. A plain ad becomes ready in onAdReady and a video
 * ad becomes ready in onVideoCached. showAd calls showAd or showVideoAd by type, and only while
 * the activity is alive.
 */
package com.obvavo.vivoAdapter.ad.inters;

import android.app.Activity;

import com.obvavo.ads.Ad;
import com.obvavo.ads.AdType;
import com.obvavo.ads.InterstitialAd;
import com.obvavo.ads.api.InterstitialAdApi;
import com.obvavo.ads.core.AdLoaderFactory;
import com.obvavo.ads.core.AdProcess;
import com.obvavo.ads.impl.InterstitialAdConfigBuildImpl;
import com.obvavo.ads.listen.AdObjEmptySafetyListener;
import com.obvavo.ads.listen.InterstitialAdListener;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.core.tool.ObjEmptySafety;
import com.obvavo.vivoAdapter.ad.VivoAdBase;
import com.obvavo.vivoAdapter.ad.VivoAdLoader;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

import java.util.concurrent.atomic.AtomicBoolean;

public class VivoIntersAdApiImpl extends VivoAdBase<InterstitialAd ,
        InterstitialAdConfigBuildImpl , UnifiedVivoInterstitialAd , VivoIntersAdApiImpl.VivoIntersAdListener>
        implements InterstitialAdApi{

    /**
     * This instance's ad, overwritten by each of its loads; the listener's price check reads it.
     */
    public UnifiedVivoInterstitialAd mAd;
    /**
     * Set by onAdShow and onVideoStart, and cleared by onAdClose, onVideoPause and onVideoError.
     */
    private final AtomicBoolean isShowFlag = new AtomicBoolean(false);

    public VivoIntersAdApiImpl(Activity mActivityContext, MapWrapper mapWrapper, InterstitialAd mObvavoAd) {
        super(mActivityContext, mapWrapper, mObvavoAd, new InterstitialAdConfigBuildImpl());
    }

    @Override
    public void loadAd() {
        loadAd(mObvavoLoadAdConf);
    }

    @Override
    public void loadAd(Ad.LoadAdConf obvavoLoadAdConf) {
        // A pending load makes repeat calls no-ops until a ready, cached, failed or video error
        // callback clears the flag.
        if(isLoadingFlag.get()){
            return;
        }
        // A fresh listener is built for each load. It takes the app listener that the load config
        // holds at that moment.
        mPlatformAdListenerSafety.set(new VivoIntersAdListener(this)).ifPresent(adListener -> {
            AdParams.Builder builder = new AdParams.Builder(getPlacementId());
            // Attaches back-link info with the button name from getBtnName to the ad request.
            builder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com" , getBtnName()));
            AdParams adParams = builder.build();
            mPlatformAdSafety.set(new UnifiedVivoInterstitialAd(mActivityContext, adParams, adListener))
                    .ifPresent(mAd -> {
                // Stored before loading starts, so the price check in onAdReady reads the ad made
                // by this load.
                this.mAd = mAd;
                switch (getAdType()){
                    case INTERSTITIAL_AD:
                        mAd.loadAd();
                        break;
                    case INTERSTITIAL_VIDEO_AD:
                        // A video ad needs the media listener so that onVideoCached and
                        // onVideoError reach this adapter; a plain ad does not use it.
                        mAd.setMediaListener(adListener);
                        mAd.loadVideoAd();
                        break;
                }
                isLoadingFlag.set(true);
            });
        });
    }

    @Override
    public void showAd() {
        mPlatformAdSafety
                .map(obj -> mActivityContext.isFinishing() || mActivityContext.isDestroyed() ? null : obj)
                .ifPresent(adNullSafeObj -> {
                    switch (getAdType()){
                        case INTERSTITIAL_AD:
                            adNullSafeObj.showAd();
                            break;
                        case INTERSTITIAL_VIDEO_AD:
                            adNullSafeObj.showVideoAd(mActivityContext);
                            break;
                    }
                });
    }

    @Override
    public boolean isShow() {
        return isShowFlag.get();
    }

    @Override
    public AdType getAdType() {
        // Falls back to INTERSTITIAL_AD when the map wrapper has no "adType" entry, so loading and
        // showing take the plain branch.
        return mapWrapper.opt("adType" , AdType.INTERSTITIAL_AD);
    }

    @Override
    public Activity getActivity() {
        return mActivityContext;
    }

    @Override
    public MapWrapper getMapWrapper() {
        return mapWrapper;
    }

    @Override
    public InterstitialAd.InterstitialAdConfigBuilder buildLoadAdConf() {
        return mObvavoLoadAdConf;
    }

    /**
     * Turns vivo interstitial and media callbacks into flag changes on the adapter and events for
     * the app listener.
     */
    protected static class VivoIntersAdListener
            extends AdObjEmptySafetyListener<VivoIntersAdApiImpl, InterstitialAdListener>
            implements UnifiedVivoInterstitialAdListener , MediaListener {

        public VivoIntersAdListener(VivoIntersAdApiImpl adImpl) {
            // Captures the app listener from the adapter's load config at construction; later
            // changes to the config are not seen by this listener.
            super(adImpl , adImpl.mObvavoLoadAdConf.getAdListenerSafety());
        }

        @Override
        public void onAdReady() {
            // If adImplReference yields null, the callback does nothing, and the app listener is
            // not called either.
            ObjEmptySafety.ofNullable(adImplReference.get())
                    .ifPresent(obj -> {
                        // video ads become ready in onVideoCached instead
                        if(obj.getAdType() == AdType.INTERSTITIAL_AD){
                            obj.isReady = true;
                            obj.isLoadingFlag.set(false);
                        }

                        // Reads this instance's own ad. A win notice is sent only for a positive
                        // price.
                        int price = obj.mAd.getPrice();
                        if(price > 0){
                            obj.mAd.sendWinNotification(price);
                        }

                        adListenerObjEmptySafety.ifPresent(interstitialAdListener ->
                                interstitialAdListener.onAdLoaded(obj.mObvavoAd));

                        // Logs the success step with the adapter and its current vivo ad.
                        AdLoaderFactory.printAdProcess(AdProcess.load_ad_success , obj , obj.mPlatformAdSafety);
                    });
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            ObjEmptySafety.ofNullable(adImplReference.get())
                    .ifPresent(obj -> {
                        // Clearing both flags lets the next loadAd call start a new request.
                        obj.isReady = false;
                        obj.isLoadingFlag.set(false);

                        adListenerObjEmptySafety.ifPresent(interstitialAdListener ->
                                interstitialAdListener.onError(obj.mObvavoAd ,
                                        VivoAdLoader.buildVivoAdError(vivoAdError.getCode() ,
                                                vivoAdError.getMsg())));

                        AdLoaderFactory.printAdProcess(AdProcess.load_ad_failed , obj , obj.mPlatformAdSafety);
                    });
        }

        @Override
        public void onAdClick() {
            ObjEmptySafety.ofNullable(adImplReference.get())
                    .ifPresent(obj -> {
                        adListenerObjEmptySafety.ifPresent(interstitialAdListener ->
                                interstitialAdListener.onAdClicked(obj.mObvavoAd));

                        AdLoaderFactory.printAdProcess(AdProcess.click_ad , obj , obj.mPlatformAdSafety);
                    });
        }

        @Override
        public void onAdShow() {
            ObjEmptySafety.ofNullable(adImplReference.get())
                    .ifPresent(obj -> {
                        // A shown ad is no longer ready, so a new load is needed before the next
                        // show.
                        obj.isReady = false;
                        obj.isShowFlag.set(true);
                        adListenerObjEmptySafety.ifPresent(interstitialAdListener ->
                                interstitialAdListener.onDisplayed(obj.mObvavoAd));

                        AdLoaderFactory.printAdProcess(AdProcess.show_ad , obj , obj.mPlatformAdSafety);
                    });
        }

        @Override
        public void onAdClose() {
            ObjEmptySafety.ofNullable(adImplReference.get())
                    .ifPresent(obj -> {
                        // Leaves isReady unchanged; onAdShow has already set it to false.
                        obj.isShowFlag.set(false);
                        adListenerObjEmptySafety.ifPresent(interstitialAdListener ->
                                interstitialAdListener.onDismissed(obj.mObvavoAd));

                        AdLoaderFactory.printAdProcess(AdProcess.close_ad , obj , obj.mPlatformAdSafety);
                    });
        }

        @Override
        public void onVideoStart() {
            // A video start marks the ad as shown, which is independent of onAdShow.
            ObjEmptySafety.ofNullable(adImplReference.get())
                    .ifPresent(obj -> obj.isShowFlag.set(true));
        }

        @Override
        public void onVideoPlay() {
        }

        @Override
        public void onVideoPause() {
            // A pause clears the shown flag, so isShow returns false while the video is paused.
            ObjEmptySafety.ofNullable(adImplReference.get())
                    .ifPresent(obj -> obj.isShowFlag.set(false));
        }

        @Override
        public void onVideoCompletion() {
        }

        @Override
        public void onVideoError(VivoAdError vivoAdError) {
            // A material that fails to load also ends the loading state, so a later loadAd can
            // start over.
            ObjEmptySafety.ofNullable(adImplReference.get())
                    .ifPresent(obj -> {
                        obj.isShowFlag.set(false);
                        obj.isLoadingFlag.set(false);
                    });
        }

        @Override
        public void onVideoCached() {
            ObjEmptySafety.ofNullable(adImplReference.get())
                    .ifPresent(obj -> {
                        // A video ad is marked ready only here, because onAdReady skips the ready
                        // flag for INTERSTITIAL_VIDEO_AD but still sends the win notice and
                        // onAdLoaded.
                        obj.isReady = true;
                        obj.isLoadingFlag.set(false);
                    });
        }
    }

}
