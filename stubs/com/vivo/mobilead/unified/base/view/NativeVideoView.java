// Stand-in for the vivo ad SDK's native video view: start plays the video for VideoPlayer.VIDEO_MS and
// reports start and completion to the media listener.
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.manager.VideoPlayer;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class NativeVideoView extends FrameLayout {
    private MediaListener mMediaListener;

    public NativeVideoView(Context context) {
        super(context);
    }

    public void setMediaListener(MediaListener mediaListener) {
        mMediaListener = mediaListener;
    }

    public void start() {
        VivoAdManager.post(() -> {
            if (mMediaListener != null) {
                mMediaListener.onVideoStart();
            }
        });
        VivoAdManager.postDelayed(() -> {
            if (mMediaListener != null) {
                mMediaListener.onVideoCompletion();
            }
        }, VideoPlayer.VIDEO_MS);
    }
}
