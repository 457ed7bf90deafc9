/*
 * Adapts a vivo float icon ad to FloatIconApi, and the same object is the vivo listener, so vivo
 * callbacks update the ready, loading and shown state and pass events to the app's listener.
 * loadAd builds a UnifiedVivoFloatIconAd for the placement and starts loading; onAdReady or
 * onAdFailed then clear the loading flag. showAd hands the ad to vivo only while the activity is
 * alive and the minimum gap since the last close has passed. onAdClose stamps the close time in a
 * static field shared by every instance in the process, and a click closes the ad one second later
 * on the UI thread.
 */
package com.obvavo.vivoAdapter.ad.floatIcon;

import android.app.Activity;

import com.obvavo.ads.FloatIconAd;
import com.obvavo.ads.api.FloatIconApi;
import com.obvavo.ads.impl.FloatIconAdConfigBuildImpl;
import com.obvavo.core.tool.LogTool;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.core.tool.ThreadTool;
import com.obvavo.vivoAdapter.ad.VivoAdBase;
import com.obvavo.vivoAdapter.ad.VivoAdLoader;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class VivoFloatIconAdApiImpl extends VivoAdBase<FloatIconAd , FloatIconAdConfigBuildImpl ,
        UnifiedVivoFloatIconAd ,VivoFloatIconAdApiImpl> implements FloatIconApi, UnifiedVivoFloatIconAdListener {

    /**
     * Holds the wall-clock time of the last vivo close across all instances. The starting value of
     * 0 makes the elapsed time huge, so the first show is never held back by the interval check.
     */
    private static final AtomicLong sVivoLastFloatIconCloseTime = new AtomicLong(0L);

    /**
     * Set by onAdShow and cleared by closeAd and onAdClose; isShow reads it.
     */
    private final AtomicBoolean isShowFlag = new AtomicBoolean(false);

    public VivoFloatIconAdApiImpl(Activity mActivityContext, MapWrapper mapWrapper, FloatIconAd mObvavoAd) {
        super(mActivityContext, mapWrapper, mObvavoAd, new FloatIconAdConfigBuildImpl());
        // The listener must be registered here, because loadAd reads it with orElse(null) when it
        // builds the vivo ad.
        mPlatformAdListenerSafety.set(this);
    }

    @Override
    public void loadAd() {
        // While a load is pending, repeat calls do nothing; only onAdReady or onAdFailed clear the
        // flag.
        if(isLoadingFlag.get()){
            return;
        }
        AdParams adParams = new AdParams.Builder(getPlacementId()).build();
        UnifiedVivoFloatIconAd ad = new UnifiedVivoFloatIconAd(mActivityContext ,
                adParams ,
                mPlatformAdListenerSafety.orElse(null));
        // The loading flag is set only after loadAd was called on a non-null vivo ad.
        mPlatformAdSafety.set(ad).ifPresent(adNullSafeObj -> {
            adNullSafeObj.loadAd();
            isLoadingFlag.set(true);
        });
    }

    @Override
    public void destroyAd() {
        // Closes the vivo ad and reports the close to the app listener before the base class's
        // destroy runs.
        closeAd();
        super.destroyAd();
    }

    @Override
    public void showAd() {
        mPlatformAdSafety
                .map(obj -> {
                    boolean isBlockCall = mActivityContext.isFinishing() || mActivityContext.isDestroyed();
                    if(isBlockCall){
                        LogTool.w(VivoFloatIconAdApiImpl.class.getSimpleName(),
                                "float icon ad target activity destroyed " +
                                        ", block this showAd call action");
                    }
                    // Returning null empties the chain, so the interval check and the show are
                    // skipped.
                    return isBlockCall ? null : obj;
                })
                .map(obj -> {
                    // enforce the configured minimum interval since the last close
                    long elapsedSinceClose = System.currentTimeMillis() - sVivoLastFloatIconCloseTime.get();
                    // The configured interval is multiplied by 1000 to compare it with
                    // milliseconds; with an interval of 30, a close 12000 ms ago gives 12000 <
                    // 30000, so the show is blocked.
                    boolean isBlockCall = (elapsedSinceClose < FPSetting.getInstance().getIconShowInterval() * 1000L);
                    if(isBlockCall){
                        LogTool.w(VivoFloatIconAdApiImpl.class.getSimpleName(),
                                "Frequent calls, the interval from the last time the float icon ad is closed is [ " +
                                        elapsedSinceClose + " ms ] " + " but the min interval is config to be [ " +
                                        FPSetting.getInstance().getIconShowInterval() * 1000L + " ms ], blocking this display call");
                    }
                    return isBlockCall ? null : obj;
                })
                .ifPresent(obj -> obj.showAd(mActivityContext));
    }

    @Override
    public boolean isShow() {
        return isShowFlag.get();
    }

    @Override
    public void closeAd() {
        // Destroys the vivo ad but leaves the shared close time unchanged; only the vivo onAdClose
        // callback stamps it.
        mPlatformAdSafety.ifPresent(UnifiedVivoFloatIconAd::destroy);
        isReady = false;
        isShowFlag.set(false);
        mObvavoLoadAdConf.getAdListenerSafety().ifPresent(adListener -> adListener.onAdClose(mObvavoAd));
    }

    @Override
    public void onAdShow() {
        isShowFlag.set(true);
        isReady = false;
        mObvavoLoadAdConf.getAdListenerSafety().ifPresent(adListener -> adListener.onAdShow(mObvavoAd));
    }

    @Override
    public FloatIconAd.FloatIconAdConfigBuilder buildLoadAdConf() {
        return mObvavoLoadAdConf;
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        isReady = false;
        isLoadingFlag.set(false);
        mObvavoLoadAdConf.getAdListenerSafety().ifPresent(adListener ->
                adListener.onError(mObvavoAd , VivoAdLoader.buildVivoAdError(vivoAdError.getCode() ,
                        vivoAdError.getMsg())));
    }

    @Override
    public void onAdReady() {
        isReady = true;
        isLoadingFlag.set(false);
        mObvavoLoadAdConf.getAdListenerSafety().ifPresent(adListener -> adListener.onAdLoaded(mObvavoAd));
    }

    @Override
    public void onAdClick() {
        isReady = false;
        mObvavoLoadAdConf.getAdListenerSafety().ifPresent(adListener -> adListener.onAdClicked(mObvavoAd));
        // After a click the icon is closed on the UI thread 1000 ms later, which destroys the vivo
        // ad and reports a close.
        ThreadTool.executeOnUiThreadDelay(this::closeAd , 1000L);
    }

    @Override
    public void onAdClose() {
        isReady = false;
        isShowFlag.set(false);
        mObvavoLoadAdConf.getAdListenerSafety().ifPresent(adListener -> adListener.onAdClose(mObvavoAd));
        // The time is stamped after the app listener is told, and showAd compares against it on
        // any instance.
        sVivoLastFloatIconCloseTime.set(System.currentTimeMillis());
    }
}
