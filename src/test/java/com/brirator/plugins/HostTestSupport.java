/*
 * Gives the agent tests one way to build a host-ready activity, drive Robolectric's main looper,
 * make ad materials and record listener calls as strings. HostListener serves the host framework's
 * AdListener, and recorder covers host ad SDK listener interfaces through a dynamic proxy. Both
 * turn each callback into a short event string, and the tests compare those strings as a list.
 */
package com.brirator.plugins;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.brirator.framework.ads.AdError;
import com.brirator.framework.LySdk;
import com.brirator.framework.ads.AdListener;
import com.brirator.framework.utils.SysConfig;
import com.vivo.ad.nativead.NativeResponse;

import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What the tests share: the main looper, ad materials, and a host listener that records its calls. */
public final class HostTestSupport {
    public static final int MODE_SMALL_IMAGE = 3;

    private HostTestSupport() {
    }

    /** An activity as the host framework runs the game in: its settings, and the permissions granted. */
    public static Activity hostActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SysConfig.init(activity);
        LySdk.getInstance().setActivity(activity);
        // Granted here so loads can pass; a test that needs the permissions missing denies them
        // again on the application.
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return activity;
    }

    /** A host ad SDK listener that records each call by name, with the code of an error. */
    @SuppressWarnings("unchecked")
    public static <L> L recorder(Class<L> type, List<String> events) {
        // Every call on the proxy goes through this handler, so any listener interface works
        // without a hand-written class.
        return (L) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // equals, hashCode and toString are answered from identity and the type name, so they
            // are never recorded; equals compares the proxy with args[0].
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getName();
            }
            String event = method.getName();
            // args is null for a method with no parameters. Each host AdError argument appends its
            // code, so onError(ad, an error with code 3003) records "onError 3003".
            for (Object arg : args == null ? new Object[0] : args) {
                if (arg instanceof com.obvavo.ads.core.AdError) {
                    event += " " + ((com.obvavo.ads.core.AdError) arg).getCode();
                }
            }
            events.add(event);
            // Returning null suits void methods; a method with a primitive return type would make
            // the proxy throw on unboxing.
            return null;
        });
    }

    public static void idle() {
        // Runs what is due now on the main looper; the clock stays put.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void advance(long millis) {
        // Moves the looper clock forward and runs everything that comes due in that span, such as
        // delayed retries.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The description is the title plus " desc"; the icon and both image URLs point to no file, so
     * tests rely on the image list being non-empty rather than on any image being read.
     */
    public static NativeResponse material(String title, int materialMode, int price) {
        return new NativeResponse(title, title + " desc", "file:///nonexistent/icon.png",
                Arrays.asList("file:///nonexistent/img1.png", "file:///nonexistent/img2.png"),
                materialMode, 1, 0, price);
    }

    public static class HostListener implements AdListener {
        public final List<String> events = new ArrayList<>();
        /** What the host does on a load success, after recording it, as a game that opens at once. */
        public Runnable afterLoad = () -> { };

        @Override
        public void onLoadSuccess() {
            events.add("loaded");
            // Runs after recording, so "loaded" comes before anything an open from this hook
            // records.
            afterLoad.run();
        }

        @Override
        public void onLoadFail(AdError error) {
            // A load failure reads as host code, SDK code and SDK message, e.g. "loadFail 3001
            // 40218 no ad fill"; a show failure uses the host message instead, as in "showFail
            // 3003 no ad".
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
