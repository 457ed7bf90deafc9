// Stand-in for the vivo ad SDK's native response. In this stand-in it is also the ad material that the
// host or a test queues per placement (VivoAdManager.queueAd) for every kind of ad: title, description,
// icon and image URLs, material mode, ad type, app status and price. Win notices are recorded.
package com.vivo.ad.nativead;

import android.graphics.Bitmap;
import android.view.View;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

public class NativeResponse {
    public static final int MODE_VIDEO = 4;

    private final String mTitle;
    private final String mDesc;
    private final String mIconUrl;
    private final List<String> mImgUrl;
    private final int mMaterialMode;
    private final int mAdType;
    private final int mAppStatus;
    private final int mPrice;
    private Bitmap mAdLogo;
    private String mAdMarkUrl;
    private String mAdMarkText;
    private String mAdTag;
    private int mWinNotificationPrice;
    private NativeAdListener mListener;

    public NativeResponse(String title, String desc, String iconUrl, List<String> imgUrl, int materialMode,
                          int adType, int appStatus, int price) {
        mTitle = title;
        mDesc = desc;
        mIconUrl = iconUrl;
        mImgUrl = imgUrl;
        mMaterialMode = materialMode;
        mAdType = adType;
        mAppStatus = appStatus;
        mPrice = price;
    }

    public NativeResponse setAdMark(Bitmap adLogo, String adMarkUrl, String adMarkText, String adTag) {
        mAdLogo = adLogo;
        mAdMarkUrl = adMarkUrl;
        mAdMarkText = adMarkText;
        mAdTag = adTag;
        return this;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public List<String> getImgUrl() {
        return mImgUrl;
    }

    public int getMaterialMode() {
        return mMaterialMode;
    }

    public int getAdType() {
        return mAdType;
    }

    public int getAPPStatus() {
        return mAppStatus;
    }

    public int getPrice() {
        return mPrice;
    }

    public Bitmap getAdLogo() {
        return mAdLogo;
    }

    public String getAdMarkUrl() {
        return mAdMarkUrl;
    }

    public String getAdMarkText() {
        return mAdMarkText;
    }

    public String getAdTag() {
        return mAdTag;
    }

    public void sendWinNotification(int price) {
        mWinNotificationPrice = price;
    }

    public int getWinNotificationPrice() {
        return mWinNotificationPrice;
    }

    /** Set by the SDK when it hands the ad over: clicks and exposures go to this listener. */
    public void setListener(NativeAdListener listener) {
        mListener = listener;
    }

    public void registerView(View adView, View clickView) {
        register(adView, clickView);
    }

    public void registerView(VivoNativeAdContainer container, View adLogoView, View clickView) {
        register(container, clickView);
    }

    public void registerView(VivoNativeAdContainer container, View adLogoView, View clickView,
                             NativeVideoView videoView) {
        register(container, clickView);
    }

    /** The registered view is exposed, and it (or the given click view) is clickable. */
    private void register(View adView, View clickView) {
        View target = clickView != null ? clickView : adView;
        target.setClickable(true);
        target.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(this);
            }
        });
        VivoAdManager.post(() -> {
            if (mListener != null) {
                mListener.onAdShow(this);
            }
        });
    }
}
