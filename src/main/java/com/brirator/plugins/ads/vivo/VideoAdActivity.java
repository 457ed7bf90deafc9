/*
 * Shows a reward video ad in an activity of its own. The activity expects the intent extra id to
 * hold an id returned by insertAdParam; onCreate takes the parameters back with fetchAdParam and
 * reads the SDK video object and response stored on them as user params. Playback starts on the
 * first onResume, and back, pause and resume are forwarded to the SDK's activity bridge once it
 * has started. The listener on the parameters hears of show success or failure, and of close when
 * the activity is destroyed. A 100 ms check after each resume closes the activity once the
 * parameters are marked complete.
 */
package com.brirator.plugins.ads.vivo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.brirator.framework.LyPlugin;
import com.brirator.framework.LyThread;
import com.brirator.framework.ads.AdError;
import com.brirator.framework.ads.internal.IAdParamInternal;
import com.vivo.ad.video.VideoAdResponse;
import com.vivo.mobilead.video.VivoVideoAd;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class VideoAdActivity extends Activity {
    public static final String TAG = "VivoAdsAgent";

    private VideoAdResponse videoAdResponse;
    private VivoVideoAd rewardVideoAd;
    private IAdParamInternal mAdParam;
    private FrameLayout mLayout;
    private boolean isPlayed = false;
    private boolean isOnPause = false;

    /**
     * The counter is incremented before use, so the first id handed out is 1.
     */
    private static int mCount = 0;
    private static Map<Integer, IAdParamInternal> mAdParamInternalList = new HashMap<Integer, IAdParamInternal>();

    public static int insertAdParam(IAdParamInternal adParam) {
        mCount++;
        mAdParamInternalList.put(mCount, adParam);
        return mCount;
    }

    /**
     * Removing the entry as it is read lets each id be fetched once; a second fetch of the same id
     * returns null.
     */
    public static IAdParamInternal fetchAdParam(int id) {
        IAdParamInternal ret;
        synchronized(mAdParamInternalList) {
            ret = mAdParamInternalList.get(id);
            mAdParamInternalList.remove(id);
        }

        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(LyPlugin.getFrameworkResourceIdentifier("ly_SplashTheme", "style"));

        mLayout = new FrameLayout(this);
        setContentView(mLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (initParams() != true) {
            finish();
            // finish only requests the close, so the code after it still runs; the failure reaches
            // the listener only when a parameter object was obtained.
            if (mAdParam != null) {
                mAdParam.getAdListener().onShowFailed(new AdError(3003, "activity no param"));
            }
            return;
        }

        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // A weak reference lets holders of the parameters reach this activity without keeping it
        // from being collected.
        mAdParam.setUserParam("videoAdActivity", new WeakReference<Activity>(this));
        this.rewardVideoAd = (VivoVideoAd)mAdParam.getUserParam("rewardVideoAd");
        this.videoAdResponse = (VideoAdResponse)mAdParam.getUserParam("videoAdResponse");

        // Without a response the activity closes at once, and since onDestroy still calls onClose,
        // the listener sees onShowFailed and then onClose.
        if (this.videoAdResponse == null) {
            finish();
            mAdParam.getAdListener().onShowFailed(new AdError(3003, "activity no param"));
        }
    }

    private void play() {
        // isPlayed makes playback start once, on the first onResume; show success is reported
        // right after the play call, not when the video ends.
        if (isPlayed) {
            return;
        }

        if (this.videoAdResponse != null) {
            isPlayed = true;
            this.videoAdResponse.playVideoAD(this);

            mAdParam.getAdListener().onShowSuccess();
        }
    }

    private boolean initParams() {
        try {
            // The default of -1 applies when the extra is absent.
            int id = getIntent().getIntExtra("id", -1);
            mAdParam = fetchAdParam(id);

            if (mAdParam == null) {
                return false;
            }
        } catch (Throwable e) {
            return false;
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "VideoAdActivity onDestroy");

        if (mAdParam != null) {
            mAdParam.getAdListener().onClose();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for Back and Home skips super.onKeyDown for those keys.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME: {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "VideoAdActivity onBackPressed");

        super.onBackPressed();

        // The bridge is only told about back, pause and resume once playback has started.
        if (this.rewardVideoAd != null && isPlayed == true) {
            this.rewardVideoAd.getActivityBridge().onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "VideoAdActivity onPause");

        super.onPause();

        if (this.rewardVideoAd != null && isPlayed == true) {
            // isOnPause records a forwarded pause, so the first onResume, which starts playback,
            // sends no resume to the bridge.
            isOnPause = true;
            this.rewardVideoAd.getActivityBridge().onPause();
        }
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "VideoAdActivity onResume");

        super.onResume();

        play();

        if (this.rewardVideoAd != null && isPlayed == true && isOnPause == true) {
            this.rewardVideoAd.getActivityBridge().onResume();
        }

        // Checked 100 ms after each resume: once the isComplete user param is true on the
        // parameters, the activity closes.
        LyThread.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAdParam != null && mAdParam.getUserParamBoolean("isComplete", false) == true) {
                    finish();
                }
            }
        }, 100);
    }
}
