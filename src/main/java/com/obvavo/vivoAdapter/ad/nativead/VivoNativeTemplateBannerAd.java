/*
 * Shows a vivo native template ad as a banner inside the host banner view. loadAd builds request
 * options and passes them to the base requestAd. When the SDK calls onAdReady, the stored view is
 * reported as loaded and then placed into the banner view. That happens at once if the banner view
 * is attached to a window, or otherwise on its next attach. Clicks and SDK closes both end in
 * closeAd, which pauses the ad view, empties the banner view and reports the close.
 */
package com.obvavo.vivoAdapter.ad.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.obvavo.ads.Ad;
import com.obvavo.ads.BannerAd;
import com.obvavo.ads.api.BannerAdApi;
import com.obvavo.ads.core.AdError;
import com.obvavo.ads.impl.BannerAdConfigBuildImpl;
import com.obvavo.core.tool.Enhance;
import com.obvavo.core.tool.LogTool;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.vivoAdapter.ad.VivoAdLoader;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/**
 * Vivo 平台基于原生模板的横幅广告实现类
 */
public class VivoNativeTemplateBannerAd extends VivoNativeTemplateBase<BannerAd, BannerAdConfigBuildImpl> 
        implements BannerAdApi {

    public VivoNativeTemplateBannerAd(Activity activity, MapWrapper mapWrapper, BannerAd ad) {
        super(activity, mapWrapper, ad, new BannerAdConfigBuildImpl());

        // The listener is registered here, before any load, because requestAd passes this listener
        // into the SDK ad it creates.
        mPlatformAdListenerSafety.set(this);
    }

    @Override
    public void loadAd() {
        loadAd(mObvavoLoadAdConf);
    }

    @Override
    public void loadAd(Ad.LoadAdConf loadAdConf) {
        // Each banner request carries the placement id plus a fixed video policy and express
        // height. requestAd returns early if a load is already in flight.
        AdParams.Builder builder = new AdParams.Builder(getPlacementId());
        builder.setVideoPolicy(2);
        builder.setNativeExpressHegiht(123);
        requestAd(builder.build());
    }

    @Override
    public BannerAd.BannerAdConfigBuilder buildLoadAdConf() {
        return mObvavoLoadAdConf;
    }

    /**
     * Places the loaded view only while isReady holds; otherwise the load listener gets
     * AD_NOT_READY. If the banner view is not attached yet, a one-shot attach listener defers the
     * fill until it is.
     */
    private void fillDataToAdContainer() {
        if (!isReady()) {
            mObvavoLoadAdConf.getAdListenerSafety().ifPresent(
                    listener -> listener.onError(mObvavoAd, AdError.AD_NOT_READY));
            return ;
        }

        if (mObvavoAd.isAttachedToWindow()) {
            fillData();
            LogTool.d(VivoNativeTemplateBannerAd.class.getSimpleName(), "bannerAdContainer is shown , fill data to adContainer , adType = "
                    + getAdType());
        } else {
            LogTool.d(VivoNativeTemplateBannerAd.class.getSimpleName(), "bannerAdContainer is not shown , wait , adType = "
                    + getAdType());

            mObvavoAd.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    Enhance.tryCatchRun(() -> {
                        // The listener removes itself first, so the fill runs only once even if
                        // the banner view is attached again later.
                        mObvavoAd.removeOnAttachStateChangeListener(this);

                        LogTool.d(VivoNativeTemplateBannerAd.class.getSimpleName(), "listen bannerAdContainer attachToWindow , fill data to adContainer , " +
                                "adType = " + getAdType());

                        fillData();
                    });
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            });
        }
    }

    /**
     * Swaps the ad view into the banner view. Existing children are cleared, and the ad view is
     * resumed and detached from any former parent, since a view that has a parent cannot be added
     * to another one.
     */
    private void fillData() {
        mObvavoAd.removeAllViews();
        mVivoNativeResultSafety.ifPresent(result -> {
            result.resume();

            ViewParent parent = result.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(result);
            }

            //按屏幕高度比例设置广告高度
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The height is 15.5% of the display height, truncated: a 1920-pixel display gives
            // 1920 * 0.155 = 297.6, so 297 pixels.
            layoutParams.height = (int) (mActivityContext.getWindowManager().getDefaultDisplay().getHeight() * 0.155f);
            mObvavoAd.addView(result, layoutParams);

            // Clearing the ready flag marks this result as consumed once it is on screen.
            isReady = false;
        });
    }

    @Override
    public void closeAd() {
        mVivoNativeResultSafety.ifPresent(result -> result.pause());
        mObvavoAd.removeAllViews();

        mObvavoLoadAdConf.getAdListenerSafety().ifPresent(
                listener -> listener.onAdClose(mObvavoAd));
    }

    @Override
    public void onAdReady(VivoNativeExpressView ad) {
        super.onAdReady(ad);

        // The load is reported before the fill, so the listener hears onAdLoaded before the view
        // appears.
        mObvavoLoadAdConf.getAdListenerSafety().ifPresent(
                listener -> listener.onAdLoaded(mObvavoAd));

        fillDataToAdContainer();
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        super.onAdFailed(vivoAdError);

        mObvavoLoadAdConf.getAdListenerSafety().ifPresent(
                listener -> listener.onError(mObvavoAd, VivoAdLoader.buildVivoAdError(vivoAdError.getCode(), vivoAdError.getMsg())));
    }

    @Override
    public void onAdClick(VivoNativeExpressView ad) {
        super.onAdClick(ad);

        // The click is reported first. closeAd is then posted on the ad view, so it runs about one
        // second later through the same path as an SDK close.
        mObvavoLoadAdConf.getAdListenerSafety().ifPresent(
                listener -> listener.onAdClicked(mObvavoAd));

        //延迟 1秒 关闭广告
        ad.postDelayed(this::closeAd, 1000L);
    }

    @Override
    public void onAdClose(VivoNativeExpressView ad) {
        super.onAdClose(ad);

        closeAd();
    }
}
