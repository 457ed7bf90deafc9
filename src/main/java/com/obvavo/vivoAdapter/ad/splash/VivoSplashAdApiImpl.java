/*
 * Adapts the vivo unified splash SDK to SplashAdApi. loadAd builds AdParams on the UI thread,
 * creates a UnifiedVivoSplashAd wired to the nested listener, and remembers the activity's content
 * container. When the SDK reports a ready view, the listener stores it and adds it to that
 * container; skip, time-over and destroyAd remove it again through fixVivoCloseApi. The listener
 * turns SDK callbacks into SplashAdListener calls and logs each step through
 * AdLoaderFactory.printAdProcess. isLoadingFlag is shared by loadAd and the listener: it blocks
 * new requests once set and is cleared on show, failure, click, skip or time-over.
 */
package com.obvavo.vivoAdapter.ad.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.obvavo.ads.Ad;
import com.obvavo.ads.SplashAd;
import com.obvavo.ads.api.SplashAdApi;
import com.obvavo.ads.core.AdError;
import com.obvavo.ads.core.AdLoaderFactory;
import com.obvavo.ads.core.AdProcess;
import com.obvavo.ads.impl.SplashAdConfigBuilderImpl;
import com.obvavo.ads.listen.AdObjEmptySafetyListener;
import com.obvavo.ads.listen.SplashAdListener;
import com.obvavo.core.R;
import com.obvavo.core.tool.Enhance;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.core.tool.ObjEmptySafety;
import com.obvavo.core.tool.ThreadTool;
import com.obvavo.vivoAdapter.ad.VivoAdBase;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

/**
 * The four type arguments bind the base class to the splash ad, its config builder, the SDK ad
 * type and the SDK listener type.
 */
public class VivoSplashAdApiImpl extends VivoAdBase<SplashAd,
        SplashAdConfigBuilderImpl, UnifiedVivoSplashAd, UnifiedVivoSplashAdListener>
        implements SplashAdApi {

    //===============vivo相关==================
    //销毁时需要手动把开屏视图从容器中移除
    public ViewGroup mContainerView;
    /**
     * Holds the same SDK object that mPlatformAdSafety holds, so the listener can read its price
     * in onAdReady; it stays null until the UI-thread part of loadAd runs.
     */
    public UnifiedVivoSplashAd mAd;
    /**
     * Set by onAdReady and cleared by fixVivoCloseApi after it is removed from mContainerView.
     */
    public View mSplashAdView;

    public VivoSplashAdApiImpl(Activity activityContext, MapWrapper mapWrapper, SplashAd ad) {
        super(activityContext, mapWrapper, ad, new SplashAdConfigBuilderImpl());
    }

    @Override
    public void loadAd() {
        loadAd(mObvavoLoadAdConf);
    }

    @Override
    public void loadAd(Ad.LoadAdConf config) {
        //防止重复请求
        if (isLoadingFlag.get()) return;
        //发起请求
        mActivityContext.runOnUiThread(() ->
                mPlatformAdListenerSafety
                        .set(new VivoSplashAdListener(this))
                        .ifPresent((adListener) -> {
                            // Each opt falls back to a default when its key is absent: a fetch
                            // timeout of 3000, and the sdk_name string for both the title and the
                            // description.
                            final AdParams.Builder adParamsBuilder =
                                    new AdParams.Builder(getPlacementId());

                            //设置拉取广告超时时间
                            adParamsBuilder.setFetchTimeout(mapWrapper.opt("ad_time_out_key", 3000));
                            //在开屏界面设置app名称
                            adParamsBuilder.setAppTitle(mapWrapper.opt("splash_ad_title_key", mActivityContext.getString(R.string.sdk_name)));
                            //在开屏界面设置App描述
                            adParamsBuilder.setAppDesc(mapWrapper.opt("splash_ad_desc_key", mActivityContext.getString(R.string.sdk_name)));
                            //设置开屏广告方向
                            adParamsBuilder.setSplashOrientation(1);
                            //设置深度链返回信息
                            adParamsBuilder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com?i=12", getBtnName()));

                            final AdParams adParams = adParamsBuilder.build();
                            mPlatformAdSafety.set(new UnifiedVivoSplashAd(mActivityContext,
                                    adListener, adParams));
                            // The ifPresent body runs only when a non-null SDK ad was stored.
                            mPlatformAdSafety
                                    .ifPresent((ad) -> {
                                        // android.R.id.content is the activity's root content
                                        // frame, so the splash view is later placed above the
                                        // app's own layout.
                                        mContainerView = mActivityContext.findViewById(android.R.id.content);
                                        mAd = ad;
                                        ad.loadAd();
                                        // The flag is raised only after the SDK request has been
                                        // issued.
                                        isLoadingFlag.set(true);
                                    });
                        })
        );
    }

    /**
     * The view removal is posted to the UI thread, so it may run after super.destroyAd has
     * returned.
     */
    @Override
    public void destroyAd() {
        //先移除开屏视图
        fixVivoCloseApi();

        super.destroyAd();
    }

    @Override
    public SplashAd.SplashAdConfigBuilder buildLoadAdConf() {
        return mObvavoLoadAdConf;
    }

    /**
     * Runs on the UI thread because views may only be changed there; tryCatchRun stops an
     * exception from removeView from propagating. mContainerView itself is kept, only the splash
     * view reference is dropped.
     */
    private void fixVivoCloseApi() {
        //切到主线程执行
        ThreadTool.executeOnUiThread(() ->
                Enhance.tryCatchRun(() -> {
                    if (mContainerView != null) {
                        mContainerView.removeView(mSplashAdView);
                        mSplashAdView = null;
                    }
                })
        );
    }

    private static class VivoSplashAdListener extends AdObjEmptySafetyListener<VivoSplashAdApiImpl, SplashAdListener>
            implements UnifiedVivoSplashAdListener {

        public VivoSplashAdListener(VivoSplashAdApiImpl adImpl) {
            // Binds the listener to the splash listener wrapper held by the load config, so public
            // callbacks go through that wrapper.
            super(adImpl, adImpl.mObvavoLoadAdConf.getSplashAdListenerSafety());
        }

        @Override
        public void onAdShow() {
            // Every callback does nothing when the reference no longer yields the ad instance.
            ObjEmptySafety.ofNullable(adImplReference.get())
                    .ifPresent((adImpl) -> {
                        adImpl.isLoadingFlag.set(false);
                        adListenerObjEmptySafety.ifPresent((l) ->
                                l.onDisplayed(adImpl.mObvavoAd));
                        AdLoaderFactory.printAdProcess(AdProcess.show_ad, adImpl, adImpl.mPlatformAdSafety);
                    });
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            ObjEmptySafety.ofNullable(adImplReference.get())
                    .ifPresent((adImpl) -> {
                        adImpl.isLoadingFlag.set(false);
                        adListenerObjEmptySafety
                                .ifPresent((l) ->
                                        l.onError(adImpl.mObvavoAd, new AdError(vivoAdError.getCode(), vivoAdError.getMsg())));
                        AdLoaderFactory.printAdProcess(AdProcess.load_ad_failed, adImpl, adImpl.mPlatformAdSafety);
                    });
        }

        @Override
        public void onAdReady(View view) {
            ObjEmptySafety.ofNullable(adImplReference.get())
                    .ifPresent((adImpl) -> {
                        // No public callback is fired and isLoadingFlag stays set here; the ad is
                        // reported as displayed only in onAdShow.
                        adImpl.mSplashAdView = view;

                        // A positive bid price is echoed back as the win price, e.g. price 500
                        // sends sendWinNotification(500); zero or negative sends nothing.
                        int price = adImpl.mAd.getPrice();
                        if (price > 0) {
                            adImpl.mAd.sendWinNotification(price);
                        }

                        // If the content frame was not found, the view is still stored but never
                        // shown.
                        if (adImpl.mContainerView != null) {
                            adImpl.mContainerView.addView(view);
                        }
                    });
        }

        @Override
        public void onAdClick() {
            ObjEmptySafety.ofNullable(adImplReference.get())
                    .ifPresent((adImpl) -> {
                        adImpl.isLoadingFlag.set(false);
                        adListenerObjEmptySafety.ifPresent((l) ->
                                l.onAdClicked(adImpl.mObvavoAd));
                        AdLoaderFactory.printAdProcess(AdProcess.click_ad, adImpl, adImpl.mPlatformAdSafety);
                    });
        }

        @Override
        public void onAdSkip() {
            ObjEmptySafety.ofNullable(adImplReference.get())
                    .ifPresent((adImpl) -> {
                        adImpl.isLoadingFlag.set(false);
                        // The view is removed before onDismissed fires, so the host does not see
                        // the splash still attached.
                        adImpl.fixVivoCloseApi();
                        adListenerObjEmptySafety.ifPresent((l) ->
                                l.onDismissed(adImpl.mObvavoAd));
                        AdLoaderFactory.printAdProcess(AdProcess.close_ad, adImpl, adImpl.mPlatformAdSafety);
                    });
        }

        @Override
        public void onAdTimeOver() {
            // Time running out is handled the same way as a skip and logged as close_ad.
            ObjEmptySafety.ofNullable(adImplReference.get())
                    .ifPresent((adImpl) -> {
                        adImpl.isLoadingFlag.set(false);
                        adImpl.fixVivoCloseApi();
                        adListenerObjEmptySafety.ifPresent((l) ->
                                l.onDismissed(adImpl.mObvavoAd));
                        AdLoaderFactory.printAdProcess(AdProcess.close_ad, adImpl, adImpl.mPlatformAdSafety);
                    });
        }

    }
}
