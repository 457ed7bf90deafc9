package com.brirator.plugins;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brirator.framework.ads.AdError;
import com.brirator.framework.ads.AdListener;
import com.vivo.ad.nativead.NativeResponse;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What the tests share: the main looper, ad materials, and a host listener that records its calls. */
public final class HostTestSupport {
    public static final int MODE_SMALL_IMAGE = 3;

    private HostTestSupport() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static NativeResponse material(String title, int materialMode, int price) {
        return new NativeResponse(title, title + " desc", "file:///nonexistent/icon.png",
                Arrays.asList("file:///nonexistent/img1.png", "file:///nonexistent/img2.png"),
                materialMode, 1, 0, price);
    }

    public static class HostListener implements AdListener {
        public final List<String> events = new ArrayList<>();

        @Override
        public void onLoadSuccess() {
            events.add("loaded");
        }

        @Override
        public void onLoadFail(AdError error) {
            events.add("loadFail " + error.getCode() + " " + error.getSdkCode() + " " + error.getSdkMsg());
        }

        @Override
        public void onShowSuccess() {
            events.add("shown");
        }

        @Override
        public void onShowFailed(AdError error) {
            events.add("showFail " + error.getCode() + " " + error.getMsg());
        }

        @Override
        public void onClicked() {
            events.add("clicked");
        }

        @Override
        public void onClose() {
            events.add("closed");
        }

        @Override
        public void onReward() {
            events.add("reward");
        }
    }
}
