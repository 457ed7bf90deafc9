/*
 * Bridges the framework's splash, interstitial and banner requests to native ads fetched through
 * NativeLoadData, and renders them with the framework's NativeSplash, NativeInterstitial and
 * NativeBanner views. Each load path first checks SDK setup through the shared VivoAdsAgent, then
 * loads a placement, takes one NativeResponse and wraps it in an anonymous INativeAd adapter.
 * Interstitial and banner views are kept in the ad parameter's user params under fixed keys
 * between load and open, and are removed on close or on a failed open. Splash instead loads, wraps
 * and shows in one step inside openSplash. Outcomes go to the parameter's ad listener, with SDK
 * failures mapped to framework error codes.
 */
package com.brirator.plugins.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.brirator.framework.ads.AdError;
import com.brirator.framework.ads.BaseAdAgent;
import com.brirator.framework.ads.INativeAd;
import com.brirator.framework.ads.internal.IAdParamInternal;
import com.brirator.framework.ads.internal.IAdSourceParamInternal;
import com.brirator.framework.ads.internal.NativeBanner;
import com.brirator.framework.ads.internal.NativeBannerListener;
import com.brirator.framework.ads.internal.NativeInterstitial;
import com.brirator.framework.ads.internal.NativeInterstitialListener;
import com.brirator.framework.ads.internal.NativeSplash;
import com.brirator.framework.ads.internal.NativeSplashListener;
import com.brirator.plugins.ads.vivo.NativeLoadData;
import com.vivo.ad.nativead.NativeResponse;

public class VivoNativeAdsAgent extends BaseAdAgent {

    /**
     * Log tag for the load callbacks below; its value matches the SDK agent's class name, not this
     * class's AGENTNAME.
     */
    public static final String TAG = "VivoAdsAgent";
    /**
     * Value returned by getAdAgentName.
     */
    public static final String AGENTNAME = "VivoNative";

    private static VivoNativeAdsAgent mInstance = null;

    /**
     * Created on the first call; every later call returns that same object.
     */
    public static VivoNativeAdsAgent getInstance() {
        if (mInstance == null) {
            mInstance = new VivoNativeAdsAgent();
        }
        return mInstance;
    }

    @Override
    public boolean init(Activity activity) {
        onInitFinish();
        return true;
    }

    @Override
    protected void loadAdSource(final Activity activity, final IAdSourceParamInternal adSource) {
        initSdk(activity, adSource.getAppId());
    }

    /**
     * Delegates to the VivoAdsAgent singleton, so both agents share one SDK setup. A false result
     * is turned into AdError 1001 by loadSplash, loadInterstitial and loadBanner.
     */
    protected boolean initSdk(final Activity activity, String appId) {
        return VivoAdsAgent.getInstance().initSdk(activity, appId);
    }

    @Override
    protected void loadSplash(Activity activity, IAdParamInternal paramInternal) {
        if(!initSdk(activity, paramInternal.getAppId())) {
            paramInternal.getAdListener().onLoadFail(new AdError(1001));
            return;
        }
        paramInternal.getAdListener().onLoadSuccess();
    }

    @Override
    protected void openSplash(final Activity activity, final IAdParamInternal adParamInternal) {
        NativeLoadData.load(activity, adParamInternal.getAdPlacementId(), new NativeLoadData.AdLoadListener() {
            @Override
            public void onLoadSuccess() {
                Log.d(TAG, "Native Splash onLoadSuccess");
                // A successful load callback can still leave nothing for this placement. A count
                // of zero is reported as AdError 3000, the same code used when the take below
                // yields null.
                if (NativeLoadData.getLoadedDataSize(adParamInternal.getAdPlacementId())>0) {
                    // Takes one response out of NativeLoadData for this placement. The size check
                    // above does not rule out null, so the result is tested again.
                    final NativeResponse nativeResponse = NativeLoadData.useLoadedDataForSplash(adParamInternal.getAdPlacementId());
                    if (nativeResponse == null) {
                        adParamInternal.getAdListener().onLoadFail(new AdError(3000));
                        return;
                    }
                    // Reported before the view is built, so the listener sees load success
                    // followed directly by the splash view's own show callbacks.
                    adParamInternal.getAdListener().onLoadSuccess();
                    // The adapter captures nativeResponse, so each splash view reads from exactly
                    // one response.
                    INativeAd nativeAd = new INativeAd() {

                        @Override
                        public boolean isApp() {
                            // Ad type 2 counts as an app ad. Together with getAPPStatus() == 1
                            // below, this drives the install tips in the interstitial path.
                            return nativeResponse.getAdType() == 2;
                        }

                        @Override
                        public boolean isAppInstalled() {
                            return nativeResponse.getAPPStatus() == 1;  // 1:已安装
                        }

                        @Override
                        public String getTitle() {
                            return nativeResponse.getTitle();
                        }

                        @Override
                        public String getDesc() {
                            return nativeResponse.getDesc();
                        }

                        @Override
                        public String getIconUrl() {
                            return nativeResponse.getIconUrl();
                        }

                        @Override
                        public String getImgUrl() {
                            return nativeResponse.getImgUrl().get(0);
                        }

                        @Override
                        public String getLogoUrl() {
                            // No logo is supplied, and an empty string is returned rather than
                            // null.
                            return "";
                        }

                        @Override
                        public void onExposured(View view) {
                            // Hands the shown view to the response as both arguments. This is the
                            // only adapter method that calls back into the response.
                            nativeResponse.registerView(view, view);
                        }

                        @Override
                        public void onClicked(View view) {

                        }

                        @Override
                        public void destroy() {

                        }
                    };

                    // Each NativeSplashListener callback is relayed unchanged to the parameter's
                    // ad listener.
                    NativeSplash nativeSplash = new NativeSplash(activity, nativeAd, new NativeSplashListener() {
                        @Override
                        public void onShowSuccess() {
                            adParamInternal.getAdListener().onShowSuccess();
                        }

                        @Override
                        public void onShowFailed(AdError error) {
                            adParamInternal.getAdListener().onShowFailed(error);
                        }

                        @Override
                        public void onClose() {
                            adParamInternal.getAdListener().onClose();
                        }

                        @Override
                        public void onClicked() {
                            adParamInternal.getAdListener().onClicked();
                        }
                    });
                    // Shown straight from inside the load callback, with no separate open step.
                    nativeSplash.show(activity);
                }else {
                    adParamInternal.getAdListener().onLoadFail(new AdError(3000));
                }
            }

            @Override
            public void onLoadFail(com.vivo.ad.model.AdError adError) {
                Log.d(TAG, "Native Splash onLoadFail: " + adError.toString());
                // SDK failures become AdError 3001 carrying the SDK's own code and message. This
                // lets the listener tell them apart from the empty-result case, which uses 3000.
                final AdError error = new AdError(3001);
                error.setSdkCode(adError.getErrorCode());
                error.setSdkMsg(adError.getErrorMsg());
                adParamInternal.getAdListener().onLoadFail(error);
            }
        });
    }

    @Override
    protected void loadInterstitial(Activity activity, IAdParamInternal adParamInternal) {
        if(!initSdk(activity, adParamInternal.getAppId())) {
            adParamInternal.getAdListener().onLoadFail(new AdError(1001));
            return;
        }

        NativeLoadData.load(activity, adParamInternal.getAdPlacementId(), new NativeLoadData.AdLoadListener() {
            @Override
            public void onLoadSuccess() {
                Log.d(TAG, "Native Interstitial onLoadSuccess");
                if (NativeLoadData.getLoadedDataSize(adParamInternal.getAdPlacementId())>0) {
                    final NativeResponse nativeResponse = NativeLoadData.useLoadedDataForInterstitial(adParamInternal.getAdPlacementId());
                    if (nativeResponse == null) {
                        adParamInternal.getAdListener().onLoadFail(new AdError(3000));
                        return;
                    }
                    INativeAd nativeAd = new INativeAd() {

                        @Override
                        public boolean isApp() {
                            return nativeResponse.getAdType() == 2;
                        }

                        @Override
                        public boolean isAppInstalled() {
                            return nativeResponse.getAPPStatus() == 1;  // 1:已安装
                        }

                        @Override
                        public String getTitle() {
                            return nativeResponse.getTitle();
                        }

                        @Override
                        public String getDesc() {
                            return nativeResponse.getDesc();
                        }

                        @Override
                        public String getIconUrl() {
                            return nativeResponse.getIconUrl();
                        }

                        @Override
                        public String getImgUrl() {
                            // An empty image list yields "" instead of an exception, so a response
                            // with no images still builds a view.
                            return nativeResponse.getImgUrl().isEmpty() ? "" : nativeResponse.getImgUrl().get(0);
                        }

                        @Override
                        public String getLogoUrl() {
                            return "";
                        }

                        @Override
                        public void onExposured(View view) {
                            nativeResponse.registerView(view, view);
                        }

                        @Override
                        public void onClicked(View view) {

                        }

                        @Override
                        public void destroy() {

                        }
                    };

                    NativeInterstitial nativeInterstitial = new NativeInterstitial(activity, nativeAd, new NativeInterstitialListener() {
                        @Override
                        public void onShowSuccess() {
                            adParamInternal.getAdListener().onShowSuccess();
                        }

                        @Override
                        public void onShowFailed(AdError error) {
                            adParamInternal.getAdListener().onShowFailed(error);
                        }

                        @Override
                        public void onClose() {
                            adParamInternal.getAdListener().onClose();
                        }

                        @Override
                        public void onClicked() {
                            adParamInternal.getAdListener().onClicked();
                        }
                    });
                    // The install tips appear only for an app ad that is not yet installed. For
                    // example, getAdType() == 2 with getAPPStatus() == 0 gives isApp true and
                    // isAppInstalled false, so the tips view is made visible with its text. Status
                    // 1, or any type other than 2, skips this block.
                    if (nativeAd.isApp() && !nativeAd.isAppInstalled()) {
                        nativeInterstitial.setTipsViewVisible(true);
                        nativeInterstitial.setTipsViewText("点击安装");
                    }
                    // Stored before onLoadSuccess, so a listener that calls open straight from
                    // that callback finds the view.
                    adParamInternal.setUserParam("interstitialAd", nativeInterstitial);
                    adParamInternal.getAdListener().onLoadSuccess();
                }else {
                    adParamInternal.getAdListener().onLoadFail(new AdError(3000));
                }
            }

            @Override
            public void onLoadFail(com.vivo.ad.model.AdError adError) {
                Log.d(TAG, "Native Interstitial onLoadFail: " + adError.toString());
                final AdError error = new AdError(3001);
                error.setSdkCode(adError.getErrorCode());
                error.setSdkMsg(adError.getErrorMsg());
                adParamInternal.getAdListener().onLoadFail(error);
            }
        });
    }

    @Override
    protected void openInterstitial(final Activity activity, IAdParamInternal adParamInternal) {
        try {
            NativeInterstitial ad = (NativeInterstitial) adParamInternal.getUserParam("interstitialAd");
            if (ad != null) {
                ad.show();
                return;
            }
            removeInterstitial(adParamInternal);
            adParamInternal.getAdListener().onShowFailed(new AdError(3003, "no ad"));
        } catch (Throwable e) {
            removeInterstitial(adParamInternal);
            adParamInternal.getAdListener().onShowFailed(new AdError(3003, e.toString()));
        }
    }

    @Override
    protected void closeInterstitial(Activity activity, IAdParamInternal paramInternal) {
        removeInterstitial(paramInternal);
        paramInternal.getAdListener().onClose();
    }

    /**
     * Errors from reading or destroying the view are only printed. The key is removed outside the
     * try, so it is cleared even when destroy throws.
     */
    private void removeInterstitial(IAdParamInternal param) {
        try {
            NativeInterstitial ad = (NativeInterstitial) param.getUserParam("interstitialAd");
            if (ad != null) {
                ad.destroy();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        param.removeUserParam("interstitialAd");
    }

    @Override
    protected void loadBanner(Activity activity, IAdParamInternal adParamInternal) {
        if(!initSdk(activity, adParamInternal.getAppId())) {
            adParamInternal.getAdListener().onLoadFail(new AdError(1001));
            return;
        }

        NativeLoadData.load(activity, adParamInternal.getAdPlacementId(), new NativeLoadData.AdLoadListener() {
            @Override
            public void onLoadSuccess() {
                Log.d(TAG, "Native Banner onLoadSuccess");
                if (NativeLoadData.getLoadedDataSize(adParamInternal.getAdPlacementId())>0) {
                    final NativeResponse nativeResponse = NativeLoadData.useLoadedDataForBanner(adParamInternal.getAdPlacementId());
                    if (nativeResponse == null) {
                        adParamInternal.getAdListener().onLoadFail(new AdError(3000));
                        return;
                    }
                    INativeAd nativeAd = new INativeAd() {

                        @Override
                        public boolean isApp() {
                            return nativeResponse.getAdType() == 2;
                        }

                        @Override
                        public boolean isAppInstalled() {
                            return nativeResponse.getAPPStatus() == 1;  // 1:已安装
                        }

                        @Override
                        public String getTitle() {
                            return nativeResponse.getTitle();
                        }

                        @Override
                        public String getDesc() {
                            return nativeResponse.getDesc();
                        }

                        @Override
                        public String getIconUrl() {
                            return nativeResponse.getIconUrl();
                        }

                        @Override
                        public String getImgUrl() {
                            return nativeResponse.getImgUrl().isEmpty() ? "" : nativeResponse.getImgUrl().get(0);
                        }

                        @Override
                        public String getLogoUrl() {
                            return "";
                        }

                        @Override
                        public void onExposured(View view) {
                            nativeResponse.registerView(view, view);
                        }

                        @Override
                        public void onClicked(View view) {

                        }

                        @Override
                        public void destroy() {

                        }
                    };

                    NativeBanner nativeBanner = new NativeBanner(activity, nativeAd, new NativeBannerListener() {
                        @Override
                        public void onShowSuccess() {
                            adParamInternal.getAdListener().onShowSuccess();
                        }

                        @Override
                        public void onShowFailed(AdError error) {
                            adParamInternal.getAdListener().onShowFailed(error);
                        }

                        @Override
                        public void onClose() {
                            adParamInternal.getAdListener().onClose();
                        }

                        @Override
                        public void onClicked() {
                            adParamInternal.getAdListener().onClicked();
                        }
                    });
                    // Stored before onLoadSuccess, so openBanner can find the view when called
                    // from the listener.
                    adParamInternal.setUserParam("bannerAd", nativeBanner);
                    adParamInternal.getAdListener().onLoadSuccess();
                }else {
                    adParamInternal.getAdListener().onLoadFail(new AdError(3000));
                }
            }

            @Override
            public void onLoadFail(com.vivo.ad.model.AdError adError) {
                Log.d(TAG, "Native Banner onLoadFail: " + adError.toString());
                final AdError error = new AdError(3001);
                error.setSdkCode(adError.getErrorCode());
                error.setSdkMsg(adError.getErrorMsg());
                adParamInternal.getAdListener().onLoadFail(error);
            }
        });
    }

    @Override
    protected void openBanner(final Activity activity, IAdParamInternal adParamInternal) {
        try {
            final NativeBanner ad = (NativeBanner) adParamInternal.getUserParam("bannerAd");
            if (ad != null) {
                showAdView(adParamInternal, ad);
                ad.show();
                return;
            }
            removeBanner(adParamInternal);
            adParamInternal.getAdListener().onShowFailed(new AdError(3003, "no ad"));
        } catch (Throwable e) {
            removeBanner(adParamInternal);
            adParamInternal.getAdListener().onShowFailed(new AdError(3003, e.toString()));
        }
    }

    @Override
    protected void closeBanner(Activity activity, IAdParamInternal paramInternal) {
        removeBanner(paramInternal);
        paramInternal.getAdListener().onClose();
    }

    /**
     * Undoes openBanner in order: removeAdView first, then destroy. As with interstitials, a throw
     * is only printed and the bannerAd key is still cleared afterwards.
     */
    private void removeBanner(IAdParamInternal paramInternal) {
        try {
            final NativeBanner ad = (NativeBanner) paramInternal.getUserParam("bannerAd");
            if (ad != null) {
                removeAdView(paramInternal, ad);
                ad.destroy();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        paramInternal.removeUserParam("bannerAd");
    }

    @Override
    public String getAdAgentName() {
        return AGENTNAME;
    }

}
