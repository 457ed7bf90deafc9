// Stand-in for the vivo union SDK (billing and sign-in service): initSdk records the app id, exit shows
// a two-button dialog, and payV2 answers unpaid (-1, cancelled) unless a test's own call to
// setPayResultForTest says otherwise. Nothing is charged.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class VivoUnionSDK {
    private static String sAppId;
    private static int sPayResult = -1;
    private static VivoPayInfo sLastPayInfo;

    public static void initSdk(Application app, String appId, boolean debug) {
        sAppId = appId;
    }

    public static String getInitedAppId() {
        return sAppId;
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setNegativeButton("取消", (dialog, which) -> callback.onExitCancel())
                .setPositiveButton("退出", (dialog, which) -> callback.onExitConfirm())
                .setCancelable(false)
                .show();
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, final VivoPayCallback callback) {
        sLastPayInfo = payInfo;
        final int result = sPayResult;
        final OrderResultInfo info = new OrderResultInfo(payInfo.getCpOrderNo(),
                result == 0 ? "vivo" + payInfo.getCpOrderNo() : "");
        new Handler(Looper.getMainLooper()).post(() -> callback.onVivoPayResult(result, info));
    }

    public static VivoPayInfo getLastPayInfo() {
        return sLastPayInfo;
    }

    /** For tests only: the result code that the next payments answer with. */
    public static void setPayResultForTest(int result) {
        sPayResult = result;
    }
}
