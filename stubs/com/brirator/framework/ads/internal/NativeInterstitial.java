// Stand-in for the host framework's native interstitial template: the native view in a dialog, with a
// tips line.
package com.brirator.framework.ads.internal;

import android.app.Activity;
import android.app.Dialog;

import com.brirator.framework.ads.INativeAd;

public class NativeInterstitial extends NativeBanner {
    private final Dialog mDialog;

    public NativeInterstitial(Activity activity, INativeAd nativeAd, NativeInterstitialListener listener) {
        super(activity, nativeAd, listener, true);
        mDialog = new Dialog(activity);
        mDialog.setCancelable(false);
        mDialog.setContentView(this);
    }

    @Override
    public void show() {
        mDialog.show();
        super.show();
    }

    @Override
    protected void onCloseClicked() {
        mDialog.dismiss();
        super.onCloseClicked();
    }

    @Override
    public void destroy() {
        mDialog.dismiss();
        super.destroy();
    }
}
