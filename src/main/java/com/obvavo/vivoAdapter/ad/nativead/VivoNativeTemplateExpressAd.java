/*
 * Displays a vivo native template ad in a FrameLayout container that is added to an activity-level
 * layout and kept hidden until shown. loadAd creates and attaches that container once, hides it
 * and issues the base default request. showAd checks, in this order, that the ad is ready, not
 * already shown and has a container, and reports AD_NOT_READY, AD_SHOWN or AD_CONTAINER_NULL to
 * the native listener. On success the container is given a top margin, filled with the ad view and
 * made visible.
 */
package com.obvavo.vivoAdapter.ad.nativead;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.obvavo.ads.Ad;
import com.obvavo.ads.NativeAd;
import com.obvavo.ads.api.NativeAdApi;
import com.obvavo.ads.core.AdError;
import com.obvavo.ads.factory3.BaseAdFactory;
import com.obvavo.ads.impl.NativeAdConfigBuildImpl;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.core.tool.ObjEmptySafety;
import com.obvavo.vivoAdapter.ad.VivoAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/**
 * vivo 平台的原生模板广告
 */
public class VivoNativeTemplateExpressAd extends VivoNativeTemplateBase<NativeAd, NativeAdConfigBuildImpl> 
        implements NativeAdApi, UnifiedVivoNativeExpressAdListener, MediaListener {

    //广告容器，用于展示原生模板广告
    protected ObjEmptySafety<FrameLayout> mVivoNativeAdContainerSafety =  ObjEmptySafety.createEmpty();

    public VivoNativeTemplateExpressAd(Activity activity, MapWrapper mapWrapper, NativeAd ad) {
        super(activity, mapWrapper, ad, new NativeAdConfigBuildImpl());
        
        // Must come before any load, because requestAd hands this listener to the SDK ad.
        mPlatformAdListenerSafety.set(this);
    }

    @Override
    public void loadAd() {
        loadAd(mObvavoLoadAdConf);
    }

    @Override
    public void loadAd(Ad.LoadAdConf loadAdConf) {
        // The container is created only on the first load and reused afterwards.
        mVivoNativeAdContainerSafety.ifNotPresent(
                container -> container.set(new FrameLayout(mActivityContext))
        ).map(container -> {
            // The container is attached only when it has no parent. If no activity layout is
            // obtained, it stays detached, and isShow then reports false.
            if (container.getParent() == null) {
                FrameLayout acContentLayout = BaseAdFactory.Companion.obtainAcContainer(mActivityContext);
                if (acContentLayout != null) {
                    acContentLayout.addView(container,
                            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                }
            }

            return container;
        }).ifPresent(container -> container.setVisibility(View.GONE));

        // The container was hidden just above, so a new load does not leave the previous ad
        // visible. requestAd returns early if a load is already running.
        requestAd(); //使用基类的默认请求参数
    }

    @Override
    public NativeAd.NativeAdConfigBuilder buildLoadAdConf() {
        return mObvavoLoadAdConf;
    }

    @Override
    public void showAd() {
        if (!isReady()) {
            mObvavoLoadAdConf.getNativeAdListenerSafety().ifPresent(
                    listener -> listener.onError(mObvavoAd, AdError.AD_NOT_READY)
            );
            return ;
        }

        if (isShow()) { //已经展示
            mObvavoLoadAdConf.getNativeAdListenerSafety().ifPresent(
                    listener -> listener.onError(mObvavoAd, AdError.AD_SHOWN)
            );
            return ;
        }

        mVivoNativeAdContainerSafety.ifNotPresent(() ->
                mObvavoLoadAdConf.getNativeAdListenerSafety().ifPresent(
                        listener -> listener.onError(mObvavoAd, AdError.AD_CONTAINER_NULL))
        ).ifPresent(container -> {
            container.removeAllViews();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // The top margin is the display height times the configured proportion, truncated: a
            // 2000-pixel display with proportion 0.2 gives 400 pixels.
            layoutParams.topMargin = (int) (mActivityContext.getWindowManager().getDefaultDisplay().getHeight()
                    * mObvavoLoadAdConf.getMarginTopProportion());

            // Layout params from the configuration take precedence, but only their topMargin is
            // used; the size stays wrap-content.
            if (mObvavoLoadAdConf.getLayoutParams() != null) {
                layoutParams.topMargin = mObvavoLoadAdConf.getLayoutParams().topMargin;
            }

            container.setLayoutParams(layoutParams);
        }).ifPresent(container -> {
            mVivoNativeResultSafety.ifPresent(result -> {
                result.resume();

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT); //让其占满广告容器的宽高
                container.addView(result, layoutParams);

                container.setVisibility(View.VISIBLE);

                // Clearing the ready flag marks this result as shown.
                isReady = false;
            });
        });
    }

    @Override
    public boolean isShow() {
        // Shown means the container exists and View.isShown holds, so a hidden or detached
        // container counts as not shown.
        return mVivoNativeAdContainerSafety.isPresent() && mVivoNativeAdContainerSafety.get().isShown();
    }

    /**
     * Unlike onAdClose, this path sends no close callback to the listener. It only pauses the view
     * and hides the container at once.
     */
    @Override
    public void closeAd() {
        mVivoNativeResultSafety.ifPresent(result -> result.pause());

        mVivoNativeAdContainerSafety.ifPresent(container -> {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        });
    }

    @Override
    public void onAdReady(VivoNativeExpressView ad) {
        super.onAdReady(ad);

        mObvavoLoadAdConf.getNativeAdListenerSafety().ifPresent(
                listener -> listener.onAdLoaded(mObvavoAd)
        );
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        super.onAdFailed(vivoAdError);

        mObvavoLoadAdConf.getNativeAdListenerSafety().ifPresent(
                listener -> listener.onError(mObvavoAd, VivoAdLoader.buildVivoAdError(vivoAdError.getCode(), vivoAdError.getMsg()))
        );
    }

    @Override
    public void onAdClick(VivoNativeExpressView ad) {
        super.onAdClick(ad);

        // The click is reported first. closeAd is then posted on the ad view to run about one
        // second later, which hides the ad without a close callback.
        mObvavoLoadAdConf.getNativeAdListenerSafety().ifPresent(
                listener -> listener.onAdClicked(mObvavoAd)
        );

        //延迟 1秒 关闭广告
        ad.postDelayed(this::closeAd, 1000L);
    }

    @Override
    public void onAdClose(VivoNativeExpressView ad) {
        super.onAdClose(ad);

        // The clearing is posted to the container's queue rather than done inline, so it runs
        // after this SDK callback returns. The listener is told of the close right away.
        mVivoNativeAdContainerSafety.ifPresent(
                container -> container.post(() -> {
                    container.removeAllViews();
                    container.setVisibility(View.GONE);
                }));

        mObvavoLoadAdConf.getNativeAdListenerSafety().ifPresent(
                listener -> listener.onAdClose(mObvavoAd)
        );
    }
}
