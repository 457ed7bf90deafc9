// Stand-in for the vivo ad SDK's native express view: the ad's template at the requested height; it is
// shown when attached, and reports clicks and its close button.
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class VivoNativeExpressView extends FrameLayout {
    private final NativeResponse mAd;
    private MediaListener mMediaListener;

    public VivoNativeExpressView(Context context, NativeResponse ad, AdParams adParams,
                                 final UnifiedVivoNativeExpressAdListener listener) {
        super(context);
        mAd = ad;
        setMinimumHeight((int) (adParams.getNativeExpressHeight() * context.getResources().getDisplayMetrics().density));
        addView(VivoAdManager.adView(context, ad, "关闭", () -> listener.onAdClick(this), () -> listener.onAdClose(this)));
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                VivoAdManager.post(() -> listener.onAdShow(VivoNativeExpressView.this));
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setMediaListener(MediaListener mediaListener) {
        mMediaListener = mediaListener;
    }

    public int getPrice() {
        return mAd.getPrice();
    }

    public void sendWinNotification(int price) {
        mAd.sendWinNotification(price);
    }

    /** A video template plays again. */
    public void resume() {
        if (mMediaListener != null && mAd.getMaterialMode() == NativeResponse.MODE_VIDEO) {
            mMediaListener.onVideoPlay();
        }
    }

    /** A video template pauses. */
    public void pause() {
        if (mMediaListener != null && mAd.getMaterialMode() == NativeResponse.MODE_VIDEO) {
            mMediaListener.onVideoPause();
        }
    }
}
