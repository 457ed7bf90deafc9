/*
 * Shows a vivo native template ad as an interstitial inside a non-cancelable dialog built in the
 * constructor. loadAd issues the base default request, and once the SDK reports a view, showAd
 * moves it into the dialog and reports onDisplayed. An SDK close and the delayed close after a
 * click both go through closeAd. closeAd pauses the view, dismisses the dialog and reports
 * onDismissed. Because it first checks that the dialog is open, it reports at most once per
 * showing.
 */
package com.obvavo.vivoAdapter.ad.nativead;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.obvavo.ads.Ad;
import com.obvavo.ads.InterstitialAd;
import com.obvavo.ads.R;
import com.obvavo.ads.api.InterstitialAdApi;
import com.obvavo.ads.impl.InterstitialAdConfigBuildImpl;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.vivoAdapter.ad.VivoAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/**
 * 原生模板插屏广告的实现类
 */
public class VivoNativeTemplateIntersAd extends VivoNativeTemplateBase<InterstitialAd, InterstitialAdConfigBuildImpl> 
        implements InterstitialAdApi {

    //弹窗
    protected AlertDialog mAlertDialog;

    public VivoNativeTemplateIntersAd(Activity activity, MapWrapper mapWrapper, InterstitialAd ad) {
        super(activity, mapWrapper, ad, new InterstitialAdConfigBuildImpl());

        // Set before any load, since requestAd gives this listener to the SDK ad.
        mPlatformAdListenerSafety.set(this);

        //创建不可取消的弹窗
        mAlertDialog = new AlertDialog.Builder(activity, R.style.native_inters_ad_dialog)
                .setCancelable(false)
                .create();
    }

    @Override
    public void loadAd() {
        loadAd(mObvavoLoadAdConf);
    }

    @Override
    public void loadAd(Ad.LoadAdConf loadAdConf) {
        requestAd();
    }

    @Override
    public void showAd() {
        // Runs only when a view is stored; without one, showAd does nothing and reports no error.
        // The view is first detached from any previous parent, because Android will not add a view
        // that already has one.
        mVivoNativeResultSafety.ifPresent(result -> {
            result.resume();

            ViewParent parent = result.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(result);
            }

            mAlertDialog.show();
            // Content is set after show(), since an AlertDialog builds its own layout when first
            // shown and would replace content set earlier.
            mAlertDialog.setContentView(result);

            mObvavoLoadAdConf.getAdListenerSafety().ifPresent(
                    listener -> listener.onDisplayed(mObvavoAd));

            isReady = false;
        });
    }

    private void closeAd() {
        // A dialog already closed, as when the user closes it before the delayed click close runs,
        // is not dismissed or reported again.
        if (!isShow()) {
            return;
        }
        mVivoNativeResultSafety.ifPresent(result -> result.pause());

        mAlertDialog.dismiss();

        mObvavoLoadAdConf.getAdListenerSafety().ifPresent(
                listener -> listener.onDismissed(mObvavoAd));
    }

    @Override
    public boolean isShow() {
        return mAlertDialog != null && mAlertDialog.isShowing();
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

    @Override
    public void onAdReady(VivoNativeExpressView ad) {
        super.onAdReady(ad);

        mObvavoLoadAdConf.getAdListenerSafety().ifPresent(
                listener -> listener.onAdLoaded(mObvavoAd)
        );
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        super.onAdFailed(vivoAdError);

        mObvavoLoadAdConf.getAdListenerSafety().ifPresent(
                listener -> listener.onError(mObvavoAd, VivoAdLoader.buildVivoAdError(vivoAdError.getCode(), vivoAdError.getMsg()))
        );
    }

    @Override
    public void onAdClose(VivoNativeExpressView ad) {
        super.onAdClose(ad);

        closeAd();
    }

    @Override
    public void onAdClick(VivoNativeExpressView ad) {
        super.onAdClick(ad);

        // The click is reported before the delayed close is posted on the ad view. If an SDK close
        // already shut the dialog, the later closeAd call does nothing.
        mObvavoLoadAdConf.getAdListenerSafety().ifPresent(
                listener -> listener.onAdClicked(mObvavoAd)
        );

        //延迟一秒关闭广告
        ad.postDelayed(this::closeAd, 1000L);
    }
}
