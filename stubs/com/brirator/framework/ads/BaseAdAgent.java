// Stand-in for the host framework's BaseAdAgent: the host's calls (init, setAdSource, load, open, close
// by ad kind) reach the agent's protected methods; showSplash, showAdView and removeAdView are the
// host's services to an agent.
package com.brirator.framework.ads;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brirator.framework.LySdk;
import com.brirator.framework.ads.internal.IAdParamInternal;
import com.brirator.framework.ads.internal.IAdSourceParamInternal;
import com.brirator.framework.ads.internal.IShowSplashCallback;
import com.brirator.framework.ads.internal.SplashAdActivity;

public abstract class BaseAdAgent {
    public static final int SPLASH = 1;
    public static final int INTERSTITIAL = 2;
    public static final int BANNER = 3;
    public static final int VIDEO = 4;

    private boolean mInited;

    public abstract boolean init(Activity activity);

    public abstract String getAdAgentName();

    protected void onInitFinish() {
        mInited = true;
    }

    public boolean isInited() {
        return mInited;
    }

    public void setAdSource(Activity activity, IAdSourceParamInternal param) {
        loadAdSource(activity, param);
    }

    public void loadAd(int kind, Activity activity, IAdParamInternal param) {
        switch (kind) {
            case SPLASH: loadSplash(activity, param); break;
            case INTERSTITIAL: loadInterstitial(activity, param); break;
            case BANNER: loadBanner(activity, param); break;
            case VIDEO: loadVideo(activity, param); break;
        }
    }

    public void openAd(int kind, Activity activity, IAdParamInternal param) {
        switch (kind) {
            case SPLASH: openSplash(activity, param); break;
            case INTERSTITIAL: openInterstitial(activity, param); break;
            case BANNER: openBanner(activity, param); break;
            case VIDEO: openVideo(activity, param); break;
        }
    }

    public void closeAd(int kind, Activity activity, IAdParamInternal param) {
        switch (kind) {
            case INTERSTITIAL: closeInterstitial(activity, param); break;
            case BANNER: closeBanner(activity, param); break;
        }
    }

    protected void loadAdSource(Activity activity, IAdSourceParamInternal param) {}

    protected void loadSplash(Activity activity, IAdParamInternal param) {}

    protected void openSplash(Activity activity, IAdParamInternal param) {}

    protected void loadInterstitial(Activity activity, IAdParamInternal param) {}

    protected void openInterstitial(Activity activity, IAdParamInternal param) {}

    protected void closeInterstitial(Activity activity, IAdParamInternal param) {}

    protected void loadBanner(Activity activity, IAdParamInternal param) {}

    protected void openBanner(Activity activity, IAdParamInternal param) {}

    protected void closeBanner(Activity activity, IAdParamInternal param) {}

    protected void loadVideo(Activity activity, IAdParamInternal param) {}

    protected void openVideo(Activity activity, IAdParamInternal param) {}

    /** Opens the host's splash activity; the callback gets it once it is created. */
    protected void showSplash(Activity activity, IAdParamInternal param, IShowSplashCallback callback) {
        Intent intent = new Intent(activity, SplashAdActivity.class);
        intent.putExtra("id", SplashAdActivity.putCallback(callback));
        activity.startActivity(intent);
    }

    /** Puts an ad view at the bottom of the host's game layout. */
    protected void showAdView(IAdParamInternal param, View adView) {
        ViewGroup content = LySdk.getInstance().getActivity().findViewById(android.R.id.content);
        content.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    protected void removeAdView(IAdParamInternal param, View adView) {
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }
}
