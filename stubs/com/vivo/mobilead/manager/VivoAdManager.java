// Stand-in for the vivo ad SDK's manager (an ad service is not rebuilt): init records the app id, and
// the ads it serves come from a local source that the host or a test fills per placement with
// queueAd (a queued null is an empty item of a fill). A load with nothing queued fails with
// ERROR_NO_AD. Callbacks are posted to the main looper.
package com.vivo.mobilead.manager;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.util.VOpenLog;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class VivoAdManager {
    public static final int ERROR_NO_AD = 40218;
    public static final String ERROR_NO_AD_MSG = "no ad fill";

    private static final VivoAdManager sInstance = new VivoAdManager();
    private final Map<String, Deque<NativeResponse>> mAds = new HashMap<>();
    private String mAppId;
    private int mInitCount;

    public static VivoAdManager getInstance() {
        return sInstance;
    }

    public void init(Application application, String appId) {
        mAppId = appId;
        mInitCount++;
        VOpenLog.d("VivoAdManager", "init " + appId);
    }

    public String getAppId() {
        return mAppId;
    }

    public int getInitCount() {
        return mInitCount;
    }

    public synchronized void queueAd(String positionId, NativeResponse ad) {
        mAds.computeIfAbsent(positionId, id -> new LinkedList<>()).add(ad);
    }

    public synchronized NativeResponse takeAd(String positionId) {
        Deque<NativeResponse> ads = mAds.get(positionId);
        return ads == null ? null : ads.poll();
    }

    public synchronized List<NativeResponse> takeAds(String positionId) {
        Deque<NativeResponse> ads = mAds.remove(positionId);
        return ads == null ? new ArrayList<>() : new ArrayList<>(ads);
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    /** The plain view of an ad: its title and description, clickable, and a close button. */
    public static LinearLayout adView(Context context, NativeResponse ad, String closeText,
                                      Runnable onClick, Runnable onClose) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);
        for (String text : new String[]{ad.getTitle(), ad.getDesc()}) {
            TextView textView = new TextView(context);
            textView.setTextColor(Color.BLACK);
            textView.setText(text);
            view.addView(textView);
        }
        Button closeButton = new Button(context);
        closeButton.setText(closeText);
        closeButton.setOnClickListener(v -> onClose.run());
        view.addView(closeButton);
        view.setOnClickListener(v -> onClick.run());
        return view;
    }
}
