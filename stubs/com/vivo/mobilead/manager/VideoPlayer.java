// Part of the vivo ad SDK stand-in: plays a video ad material over an activity for VIDEO_MS, following
// the activity's pause and resume; its close button ends it. A material that is not a video
// (NativeResponse.MODE_VIDEO) fails with a video error.
package com.vivo.mobilead.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.nativead.NativeResponse;

public class VideoPlayer implements Application.ActivityLifecycleCallbacks {
    public static final long VIDEO_MS = 15000L;

    public interface Callback {
        void onStart();

        void onComplete();

        void onClose(boolean completed, int playedSeconds);

        void onError(String msg);

        default void onClick() {
        }

        default void onPause() {
        }

        default void onResume() {
        }
    }

    private final Activity mActivity;
    private final NativeResponse mAd;
    private final Callback mCallback;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mComplete = this::complete;
    private View mView;
    private long mRemaining = VIDEO_MS;
    private long mResumedAt;
    private boolean mRunning;
    private boolean mCompleted;

    public VideoPlayer(Activity activity, NativeResponse ad, Callback callback) {
        mActivity = activity;
        mAd = ad;
        mCallback = callback;
    }

    public void play() {
        if (mAd.getMaterialMode() != NativeResponse.MODE_VIDEO) {
            mHandler.post(() -> mCallback.onError("no video material"));
            return;
        }
        mView = VivoAdManager.adView(mActivity, mAd, "关闭", mCallback::onClick, this::close);
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        content.addView(mView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mActivity.getApplication().registerActivityLifecycleCallbacks(this);
        mHandler.post(mCallback::onStart);
        run();
    }

    private void run() {
        mRunning = true;
        mResumedAt = SystemClock.uptimeMillis();
        mHandler.postDelayed(mComplete, mRemaining);
    }

    private void complete() {
        mRunning = false;
        mCompleted = true;
        mRemaining = 0;
        mCallback.onComplete();
    }

    public void pause() {
        if (mRunning) {
            mRunning = false;
            mHandler.removeCallbacks(mComplete);
            mRemaining -= SystemClock.uptimeMillis() - mResumedAt;
            mCallback.onPause();
        }
    }

    public void resume() {
        if (!mRunning && !mCompleted && mView != null && mView.getParent() != null) {
            run();
            mCallback.onResume();
        }
    }

    public void close() {
        if (mView == null || mView.getParent() == null) {
            return;
        }
        mHandler.removeCallbacks(mComplete);
        if (mRunning) {
            mRemaining -= SystemClock.uptimeMillis() - mResumedAt;
        }
        mRunning = false;
        mActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
        ((ViewGroup) mView.getParent()).removeView(mView);
        mCallback.onClose(mCompleted, (int) ((VIDEO_MS - mRemaining) / 1000));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == mActivity) {
            pause();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == mActivity) {
            resume();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
