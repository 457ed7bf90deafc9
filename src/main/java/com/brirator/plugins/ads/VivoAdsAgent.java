/*
 * Connects the framework's ad agent lifecycle to the Vivo ad SDK for splash, interstitial, banner
 * and rewarded video ads. Each load method first calls initSdk, which initializes the SDK for the
 * param's app id, and reports AdError 1001 when that fails. Open methods build SDK ad objects from
 * the placement id and turn SDK callbacks into calls on the param's AdListener, such as load
 * success or failure, show, click, close and reward. Per-ad objects, views and video responses are
 * stored in the param's user params under string keys, and the remove helpers clear them on close
 * or failure. One shared instance also holds the list of video params and the per-placement retry
 * state.
 */
package com.brirator.plugins.ads;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.brirator.framework.LyThread;
import com.brirator.framework.ads.AdError;
import com.brirator.framework.ads.BaseAdAgent;
import com.brirator.framework.ads.internal.IAdParamInternal;
import com.brirator.framework.ads.internal.IAdSourceParamInternal;
import com.brirator.framework.ads.internal.IShowSplashCallback;
import com.brirator.framework.ads.internal.SplashAdActivity;
import com.brirator.framework.utils.AppUtils;
import com.brirator.framework.utils.SysConfig;
import com.brirator.plugins.ads.vivo.VideoAdActivity;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.ad.video.VideoAdResponse;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.interstitial.VivoInterstitialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.video.VivoVideoAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VivoAdsAgent extends BaseAdAgent {

  public static final String AGENTNAME = "Vivo";
  public static final String TAG = "VivoAdsAgent";
  /**
   * Request code passed with the runtime permission request that init makes.
   */
  private static final int REQUEST_PERMISSIONS_CODE = 101;
  /**
   * Shared instance, created on the first getInstance call and reused afterwards.
   */
  private static VivoAdsAgent mInstance;
  // vivo 当前初始化的appid
  private String mCurrentInitedSdkAppid;
  /**
   * Params with a video load under way or loaded: loadVideo adds one and removeVideo removes one.
   * A param reloaded by the frequency retry is added again, and List.remove drops only one
   * occurrence per call.
   */
  private List<IAdParamInternal> mVideoAdParamInternalParams = new ArrayList<IAdParamInternal>();
  /**
   * Maps a placement id to 1 while a frequency retry is pending. The entry is removed when the
   * delayed retry runs, so at most one retry per placement is scheduled in each 60000 ms window.
   */
  private Map<String, Integer> mVideoLoadMap = new HashMap<String, Integer>();

  public static VivoAdsAgent getInstance() {
    if (mInstance == null) {
      mInstance = new VivoAdsAgent();
    }
    return mInstance;
  }

  @Override
  public boolean init(Activity activity) {
    // On Marshmallow or later with a matching target SDK, missing permissions are requested up
    // front. Init then reports finished and returns true without waiting for the user's answer.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M
        && SysConfig.getTargetSdkVersion() >= android.os.Build.VERSION_CODES.M) {
      checkAndRequestPermission(activity);
    }
    onInitFinish();
    return true;
  }

  @Override
  protected void loadAdSource(Activity activity, final IAdSourceParamInternal param) {
    // Only initializes the SDK and ignores the result, so a failed init here is tried again by
    // each later load call through initSdk.
    initSdk(activity, param.getAppId());
  }

  /**
   * Returns true at once when already initialized with this id. Any other non-empty id initializes
   * the SDK again and replaces the stored id: after init with A, a call with B runs VivoAdManager
   * init again, and later calls with B return early.
   */
  protected boolean initSdk(Activity activity, String appId) {
    if (!TextUtils.isEmpty(mCurrentInitedSdkAppid) && appId.equals(mCurrentInitedSdkAppid)) {
      return true;
    }
    if (TextUtils.isEmpty(appId) || appId.equals(mCurrentInitedSdkAppid)) {
      return false;
    }
    List<String> perm = checkPermission(activity);
    // Permissions are not requested here. The false result becomes AdError 1001 in every load
    // method.
    if (!perm.isEmpty()) {
      // 权限不足，调用者自己去申请吧
      return false;
    }
    VivoAdManager.getInstance().init(activity.getApplication(), appId);
    VOpenLog.setEnableLog(SysConfig.isDebug());
    // The id is recorded only after the SDK init call returns, so an exception from it leaves the
    // agent uninitialized.
    mCurrentInitedSdkAppid = appId;

    return true;
  }

  protected boolean isInitedSdk() {
    return !TextUtils.isEmpty(mCurrentInitedSdkAppid);
  }

  private void checkAndRequestPermission(Activity activity) {
    List<String> lackedPermission = checkPermission(activity);

    requestPermission(activity, lackedPermission);
  }

  /**
   * Returns the permissions that are not granted. The list is empty below Marshmallow or with a
   * lower target SDK, so initSdk never stops at this check there.
   */
  private List<String> checkPermission(Activity activity) {
    // Marshmallow+ 版本，权限需要在Java代码中动态申请
    List<String> lackedPermission = new ArrayList<String>();
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M
        && SysConfig.getTargetSdkVersion() >= android.os.Build.VERSION_CODES.M) {
      if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
          != PackageManager.PERMISSION_GRANTED) {
        lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
      }
      if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
          != PackageManager.PERMISSION_GRANTED) {
        lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
      }
    }

    return lackedPermission;
  }

  /**
   * Does nothing when the list is empty. Otherwise it copies the list into an array for
   * ActivityCompat.
   */
  private void requestPermission(Activity activity, List<String> lackedPermission) {
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M
        && SysConfig.getTargetSdkVersion() >= android.os.Build.VERSION_CODES.M) {
      // Marshmallow+ 版本，权限需要在Java代码中动态申请
      if (lackedPermission.size() > 0) {
        // 存在未允许的权限
        String[] request = new String[lackedPermission.size()];
        lackedPermission.toArray(request);
        ActivityCompat.requestPermissions(activity, request, REQUEST_PERMISSIONS_CODE);
      }
    }
  }

  @Override
  protected void loadSplash(Activity activity, IAdParamInternal param) {
    if (!initSdk(activity, param.getAppId())) {
      param.getAdListener().onLoadFail(new AdError(1001));
      return;
    }
    param.getAdListener().onLoadSuccess();
  }

  @Override
  protected void openSplash(Activity activity, final IAdParamInternal param) {
    // The Vivo splash is created inside the callback, so it is bound to the SplashAdActivity it
    // receives rather than to the caller's activity.
    showSplash(activity, param, new IShowSplashCallback() {
      @Override
      public void show(SplashAdActivity splashActivity) {
        // orientation: 2 = landscape, 1 = portrait
        SplashAdParams adParams =
            new SplashAdParams.Builder(param.getAdPlacementId()).setFetchTimeout(3000)
                .setAppTitle(SysConfig.getAppName())
                .setAppDesc(SysConfig.getVersionName()).setSplashOrientation(
                AppUtils.isScreenLandScape(splashActivity) ? 2 : 1).build();

        VivoSplashAd vivoSplashAd =
            new VivoSplashAd(splashActivity, new SplashListener(param, splashActivity), adParams);
        // Stored on the param before loadAd, so the ad object can be reached through the param
        // while it loads.
        param.setUserParam("vivoSplashAd", vivoSplashAd);
        vivoSplashAd.loadAd();
      }
    });
  }

  @Override
  protected void loadInterstitial(Activity activity, final IAdParamInternal param) {
    if (!initSdk(activity, param.getAppId())) {
      param.getAdListener().onLoadFail(new AdError(1001));
      return;
    }
    try {
      InterstitialAdParams adParams =
          new InterstitialAdParams.Builder(param.getAdPlacementId()).build();
      VivoInterstitialAd interstitial =
          new VivoInterstitialAd(activity, adParams, new IAdListener() {
            @Override
            public void onAdShow() {
              Log.d(TAG, "Interstitial onAdShow");
              param.getAdListener().onShowSuccess();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
              Log.d(TAG, "Interstitial onAdFailed: " + vivoAdError.toString());
              AdError error = new AdError(3001);
              error.setSdkCode(vivoAdError.getErrorCode());
              error.setSdkMsg(vivoAdError.getErrorMsg());
              param.getAdListener().onLoadFail(error);
            }

            @Override
            public void onAdReady() {
              Log.d(TAG, "Interstitial onAdReady");
              param.getAdListener().onLoadSuccess();
            }

            @Override
            public void onAdClick() {
              Log.d(TAG, "Interstitial onAdClick");
              param.getAdListener().onClicked();
            }

            @Override
            public void onAdClosed() {
              Log.d(TAG, "Interstitial onAdClosed");
              // State is cleared before onClose. If a listener reloads from inside onClose, the
              // new ad it stores is then not removed.
              removeInterstitial(param);
              param.getAdListener().onClose();
            }
          });
      // Stored before load so openInterstitial can find it. An exception anywhere in this block
      // clears the key and reports 3001.
      param.setUserParam("interstitialAd", interstitial);
      interstitial.load();
    } catch (Throwable throwable) {
      removeInterstitial(param);
      param.getAdListener().onLoadFail(new AdError(3001));
    }
  }

  @Override
  protected void openInterstitial(Activity activity, IAdParamInternal param) {
    try {
      VivoInterstitialAd interstitialAd =
          (VivoInterstitialAd) param.getUserParam("interstitialAd");
      if (interstitialAd != null) {
        interstitialAd.showAd();
      } else {
        removeInterstitial(param);
        param.getAdListener().onShowFailed(new AdError(3003, "no ad"));
      }
    } catch (Throwable throwable) {
      removeInterstitial(param);
      param.getAdListener().onShowFailed(new AdError(3003, throwable.toString()));
    }
  }

  @Override
  protected void closeInterstitial(Activity activity, IAdParamInternal param) {
    removeInterstitial(param);
    param.getAdListener().onClose();
  }

  private void removeInterstitial(IAdParamInternal param) {
    param.removeUserParam("interstitialAd");
  }

  @Override
  protected void loadBanner(Activity activity, IAdParamInternal param) {
    if (!initSdk(activity, param.getAppId())) {
      param.getAdListener().onLoadFail(new AdError(1001));
      return;
    }
    param.getAdListener().onLoadSuccess();
  }

  @Override
  protected void openBanner(Activity activity, final IAdParamInternal param) {
    try {
      // The builder sets the banner to refresh every 30 seconds.
      BannerAdParams adParams =
          new BannerAdParams.Builder(param.getAdPlacementId()).setRefreshIntervalSeconds(30)
              .build();
      final VivoBannerAd banner = new VivoBannerAd(activity, adParams, new IAdListener() {
        @Override
        public void onAdShow() {
          Log.d(TAG, "Banner onAdShow");
          param.getAdListener().onShowSuccess();
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
          Log.d(TAG, "Banner onAdFailed");
          AdError error = new AdError(3001);
          error.setSdkCode(vivoAdError.getErrorCode());
          error.setSdkMsg(vivoAdError.getErrorMsg());
          param.getAdListener().onLoadFail(error);
        }

        @Override
        public void onAdReady() {
          Log.d(TAG, "Banner onAdReady");
          param.getAdListener().onLoadSuccess();
        }

        @Override
        public void onAdClick() {
          Log.d(TAG, "Banner onAdClick");
          param.getAdListener().onClicked();
        }

        @Override
        public void onAdClosed() {
          Log.d(TAG, "Banner onAdClosed");
          // Cleared before onClose for the same reason as in the interstitial path.
          removeBanner(param);
          param.getAdListener().onClose();
        }
      });

      // When the SDK returns no view, the banner is neither attached nor stored, so removeBanner
      // later finds nothing to detach or destroy.
      View adView = banner.getAdView();
      if (adView != null) {
        showAdView(param, adView);

        // Both the view and the ad are kept so removeBanner can detach the view and destroy the
        // ad.
        param.setUserParam("bannerAdView", adView);
        param.setUserParam("bannerAd", banner);
      }
    } catch (Throwable throwable) {
      removeBanner(param);
      param.getAdListener().onShowFailed(new AdError(3003, throwable.toString()));
    }
  }

  @Override
  protected void closeBanner(Activity activity, IAdParamInternal param) {
    removeBanner(param);
    param.getAdListener().onClose();
  }

  /**
   * Detaches the view, then destroys the ad. Errors are printed and swallowed so both keys are
   * always cleared afterwards.
   */
  private void removeBanner(IAdParamInternal param) {
    try {
      View adView = (View) param.getUserParam("bannerAdView");
      if (adView != null) {
        removeAdView(param, adView);
      }

      VivoBannerAd bannerAd = (VivoBannerAd) param.getUserParam("bannerAd");
      if (bannerAd != null) {
        bannerAd.destroy();
      }
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }

    param.removeUserParam("bannerAdView");
    param.removeUserParam("bannerAd");
  }

  @Override
  protected void loadVideo(final Activity activity, final IAdParamInternal param) {
    if (!initSdk(activity, param.getAppId())) {
      param.getAdListener().onLoadFail(new AdError(1001));
      return;
    }
    try {
      VideoAdParams adParams = new VideoAdParams.Builder(param.getAdPlacementId()).build();
      VivoVideoAd videoAd = new VivoVideoAd(activity, adParams, new VideoAdListener() {
        @Override
        public void onAdLoad(VideoAdResponse videoAdResponse) {
          Log.d(TAG, "RewardedAd onAdLoad");
          // The response is stored before onLoadSuccess fires, so a listener that calls openVideo
          // synchronously inside onLoadSuccess finds it.
          param.setUserParam("videoAdResponse", videoAdResponse);
          param.getAdListener().onLoadSuccess();
        }

        @Override
        public void onAdFailed(String msg) {
          Log.d(TAG, "RewardedAd onAdFailed: " + msg);
          AdError error = new AdError(3001);
          error.setSdkMsg(msg);
          param.getAdListener().onLoadFail(error);
        }

        @Override
        public void onVideoStart() {
          Log.d(TAG, "RewardedAd onAdShow");
          param.getAdListener().onShowSuccess();
        }

        @Override
        public void onVideoCompletion() {
          Log.d(TAG, "RewardedAd onVideoCompletion");
        }

        @Override
        public void onVideoClose(int onVideoPlay) {
          Log.d(TAG, "RewardedAd onAdClosed");
          // A close without completion clears the video state and reports close with no reward. It
          // then finishes the activity held weakly under "videoAdActivity", if one is still alive.
          removeVideo(param);
          param.getAdListener().onClose();

          WeakReference<Activity> activityWeakReference =
              (WeakReference<Activity>) param.getUserParam("videoAdActivity");
          if (activityWeakReference != null && activityWeakReference.get() != null) {
            activityWeakReference.get().finish();
          }
        }

        // This path reports a reward followed by a close. Like onVideoClose, it clears the spent
        // video state first, so the same response is not shown again.
        @Override
        public void onVideoCloseAfterComplete() {
          Log.d(TAG, "RewardedAd onVideoCloseAfterComplete");
          removeVideo(param);
          // The completion flag is set before onReward, so a reward handler can already read it.
          param.setUserParam("isComplete", true);
          param.getAdListener().onReward();
          param.getAdListener().onClose();

          WeakReference<Activity> activityWeakReference =
              (WeakReference<Activity>) param.getUserParam("videoAdActivity");
          if (activityWeakReference != null && activityWeakReference.get() != null) {
            activityWeakReference.get().finish();
          }
        }

        @Override
        public void onVideoError(String msg) {
          Log.d(TAG, "RewardedAd onVideoError: " + msg);
          // Reports the failure with the SDK message and finishes the video activity if it is
          // still alive.
          param.getAdListener().onShowFailed(new AdError(3003, msg));

          WeakReference<Activity> activityWeakReference =
              (WeakReference<Activity>) param.getUserParam("videoAdActivity");
          if (activityWeakReference != null && activityWeakReference.get() != null) {
            activityWeakReference.get().finish();
          }
        }

        @Override
        public void onFrequency() {
          Log.d(TAG, "RewardedAd onFrequency");
          Integer loadingNum = mVideoLoadMap.get(param.getAdPlacementId());
          // 一分钟只能load一次
          if (loadingNum != null && loadingNum > 0) {
            AdError error = new AdError(3001);
            error.setSdkMsg("frequency");
            param.getAdListener().onLoadFail(error);
            return;
          }

          mVideoLoadMap.put(param.getAdPlacementId(), 1);

          LyThread.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
              // The mark is cleared before reloading, so a frequency callback during the reload
              // can schedule another retry.
              mVideoLoadMap.remove(param.getAdPlacementId());

              // 一分钟重新load一次
              loadVideo(activity, param);
            }
          }, 60000);
        }

        @Override
        public void onNetError(String errorMsg) {
          Log.d(TAG, "RewardedAd onNetError: " + errorMsg);
        }

        @Override
        public void onRequestLimit() {
          Log.d(TAG, "RewardedAd onRequestLimit");
        }
      });

      // The ad is stored and the param tracked before loadAd, so both exist if callbacks arrive
      // during the load.
      param.setUserParam("rewardVideoAd", videoAd);
      mVideoAdParamInternalParams.add(param);
      videoAd.loadAd();
    } catch (Throwable throwable) {
      removeVideo(param);
      param.getAdListener().onLoadFail(new AdError(3001));
    }
  }

  @Override
  protected void openVideo(Activity activity, IAdParamInternal param) {
    try {
      VideoAdResponse videoAdResponse = (VideoAdResponse) param.getUserParam("videoAdResponse");

      if (videoAdResponse != null) {
        int id = VideoAdActivity.insertAdParam(param);

        Intent intent = new Intent(activity, VideoAdActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
      } else {
        removeVideo(param);
        param.getAdListener().onShowFailed(new AdError(3003, "no ad"));
      }
    } catch (Throwable throwable) {
      removeVideo(param);
      param.getAdListener().onShowFailed(new AdError(3003, throwable.toString()));
    }
  }

  /**
   * Clears the ad and response keys and one list entry. "isComplete" and "videoAdActivity" stay on
   * the param.
   */
  protected void removeVideo(IAdParamInternal param) {
    param.removeUserParam("rewardVideoAd");
    param.removeUserParam("videoAdResponse");

    mVideoAdParamInternalParams.remove(param);
  }

  @Override
  public String getAdAgentName() {
    return AGENTNAME;
  }

  /**
   * Holds the splash activity through a weak reference, so a listener kept by the SDK does not
   * keep the activity alive. Each callback checks that the activity is still there before using
   * it.
   */
  class SplashListener implements SplashAdListener {

    IAdParamInternal adParamInternal;
    WeakReference<SplashAdActivity> weakSplashAdActivity;

    public SplashListener(IAdParamInternal param, SplashAdActivity activity) {
      adParamInternal = param;
      weakSplashAdActivity = new WeakReference<>(activity);
    }

    @Override
    public void onADDismissed() {
      Log.d(TAG, "Splash onAdDismissed");
      adParamInternal.getAdListener().onClose();
      if (weakSplashAdActivity.get() != null) {
        weakSplashAdActivity.get().close();
      }
    }

    @Override
    public void onNoAD(com.vivo.ad.model.AdError adError) {
      Log.d(TAG, "Splash onNoAD, errorCode:" + adError.getErrorCode()
          + ", errorMsg: " + adError.getErrorMsg());
      AdError error = new AdError(3001);
      error.setSdkCode(adError.getErrorCode());
      error.setSdkMsg(adError.getErrorMsg());
      adParamInternal.getAdListener().onLoadFail(error);
      if (weakSplashAdActivity.get() != null) {
        weakSplashAdActivity.get().close();
      }
    }

    @Override
    public void onADPresent() {
      Log.d(TAG, "Splash onAdPresent");
      adParamInternal.getAdListener().onShowSuccess();
      if (weakSplashAdActivity.get() != null) {
        weakSplashAdActivity.get().onShowSuccess();
      }
    }

    @Override
    public void onADClicked() {
      // Clicks are only forwarded, and the splash activity is left as it is.
      Log.d(TAG, "Splash onADClicked");
      adParamInternal.getAdListener().onClicked();
    }
  }

}
