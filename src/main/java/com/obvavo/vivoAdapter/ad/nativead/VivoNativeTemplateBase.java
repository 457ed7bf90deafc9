/*
 * Holds the load and callback logic shared by the vivo native template ads. requestAd creates the
 * SDK ad with whatever listener the subclass registered and starts it, while isLoadingFlag blocks
 * overlapping loads. The SDK callbacks then clear that flag, store the returned view in
 * mVivoNativeResultSafety, and set or clear the isReady field. Subclasses override the callbacks,
 * call super first, and then add their own display and reporting.
 */
package com.obvavo.vivoAdapter.ad.nativead;

import android.app.Activity;

import com.obvavo.ads.Ad;
import com.obvavo.core.tool.LogTool;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.core.tool.ObjEmptySafety;
import com.obvavo.vivoAdapter.ad.VivoAdBase;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/**
 * Vivo平台原生模板广告实现的基类
 */
public abstract class VivoNativeTemplateBase<ObvavoAd extends Ad,
        ObvavoAdConf extends Ad.LoadAdConf> extends VivoAdBase<ObvavoAd, ObvavoAdConf,
        UnifiedVivoNativeExpressAd, VivoNativeTemplateBase<ObvavoAd, ObvavoAdConf>>
        implements UnifiedVivoNativeExpressAdListener, MediaListener {

    /**
     * This instance's most recently loaded view; it is overwritten on every onAdReady.
     */
    public VivoNativeExpressView mAd;
    
    //原生模板广告返回结果集
    protected ObjEmptySafety<VivoNativeExpressView> mVivoNativeResultSafety = ObjEmptySafety.createEmpty();

    public VivoNativeTemplateBase(Activity activity, MapWrapper mapWrapper, ObvavoAd ad, ObvavoAdConf obvavoAdConf) {
        super(activity, mapWrapper, ad, obvavoAdConf);
    }

    /**
     * Ignored while a load is in flight. The listener comes from mPlatformAdListenerSafety, so a
     * subclass must set it before calling this, or the SDK ad gets null. The loading flag is set
     * only after loadAd has been called on the new SDK ad.
     */
    protected void requestAd(AdParams adParams) {
        if (isLoadingFlag.get()) {
            return ;
        }

        mPlatformAdSafety.set(new UnifiedVivoNativeExpressAd(mActivityContext, adParams, mPlatformAdListenerSafety.orElse(null)))
                .ifPresent(ad -> {
                    ad.loadAd();

                    LogTool.d(VivoNativeTemplateBase.class.getSimpleName(), "start load vivo native template ad , placementId = "
                            + getPlacementId());
                    isLoadingFlag.set(true);
                });
    }

    /**
     * Default request for subclasses that need no extra options: the placement id and the same
     * video policy the banner uses.
     */
    protected void requestAd() {
        AdParams.Builder builder = new AdParams.Builder(getPlacementId());
        builder.setVideoPolicy(2);

        requestAd(builder.build());
    }

    @Override
    public boolean isReady() {
        // Requires a stored view in addition to the inherited readiness check.
        return super.isReady() && mVivoNativeResultSafety.isPresent();
    }

    @Override
    public void onAdReady(VivoNativeExpressView ad) {
        isLoadingFlag.set(false);

        isReady = true;
        // The new view gets this object as its media listener, so the video callbacks below
        // receive its events.
        mVivoNativeResultSafety.set(ad).ifPresent(mAd -> {
            mAd.setMediaListener(this);
            this.mAd = mAd;

            int price = mAd.getPrice();
            // A win notice is sent only for a positive price, and it passes that same price; zero
            // or negative prices send nothing.
            if (price > 0) {
                this.mAd.sendWinNotification(price);
            }
        });
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        isLoadingFlag.set(false);
        isReady = false;
    }

    @Override
    public void onAdClick(VivoNativeExpressView ad) {
        isReady = false;
    }

    @Override
    public void onAdClose(VivoNativeExpressView ad) {
        isReady = false;
    }

    @Override
    public void onAdShow(VivoNativeExpressView ad) {

    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onVideoCompletion() {

    }

    @Override
    public void onVideoError(VivoAdError vivoAdError) {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoPlay() {

    }

    @Override
    public void onVideoStart() {

    }
}
