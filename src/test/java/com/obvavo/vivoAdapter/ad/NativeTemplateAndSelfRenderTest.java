/*
 * Robolectric tests that drive the vivo native template adapters (banner, express, interstitial)
 * and the self-render adapter against materials queued per placement id in VivoAdManager. Each
 * test queues NativeResponse materials, builds an adapter from a placement MapWrapper and loads
 * it. It then idles the main looper, clicks into the rendered views and compares the callbacks
 * recorded into the shared events list, in order. A material must be queued before loadAd, and
 * views are inspected only after idle() has run the posted load results. The activity and its
 * content view come from setUp and are fresh for every test.
 */
package com.obvavo.vivoAdapter.ad;

import static com.brirator.plugins.HostTestSupport.advance;
import static com.brirator.plugins.HostTestSupport.idle;
import static com.brirator.plugins.HostTestSupport.material;
import static com.brirator.plugins.HostTestSupport.recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvavo.ads.BannerAd;
import com.obvavo.ads.InterstitialAd;
import com.obvavo.ads.MediaView;
import com.obvavo.ads.NativeAd;
import com.obvavo.ads.R;
import com.obvavo.ads.SelfRenderAd;
import com.obvavo.ads.SelfRenderAdContainer;
import com.obvavo.ads.SelfRenderBase;
import com.obvavo.ads.factory3.CloseControlFactory;
import com.obvavo.ads.listen.BannerAdListener;
import com.obvavo.ads.listen.InterstitialAdListener;
import com.obvavo.ads.listen.NativeAdListener;
import com.obvavo.ads.listen.SelfRenderListener;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.vivoAdapter.ad.nativead.VivoNativeTemplateBannerAd;
import com.obvavo.vivoAdapter.ad.nativead.VivoNativeTemplateExpressAd;
import com.obvavo.vivoAdapter.ad.nativead.VivoNativeTemplateIntersAd;
import com.obvavo.vivoAdapter.ad.selfRender.VivoSelfRenderAd;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.manager.VivoAdManager;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class NativeTemplateAndSelfRenderTest {
    /**
     * Every recorder proxy in this instance appends to this one list. JUnit builds a new instance
     * per test, so it starts empty each time and whole-list asserts see only that test's
     * callbacks.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private ViewGroup content;

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so the content view exists
        // and views added to it are attached.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    /**
     * The id is what the adapter looks up, so it must equal the id given to queueAd for the queued
     * material to be served.
     */
    private static MapWrapper placement(String placementId) {
        return new MapWrapper().put("placement_id_key", placementId);
    }

    private int displayHeight() {
        return activity.getWindowManager().getDefaultDisplay().getHeight();
    }

    /**
     * Both helpers assume a fixed layout: the express view's first child is the ad view, a
     * LinearLayout whose third child is the close button. Any other layout fails here with a
     * ClassCastException or a null child.
     */
    private static View adViewOf(VivoNativeExpressView expressView) {
        return expressView.getChildAt(0);
    }

    private static View closeButtonOf(View adView) {
        return ((LinearLayout) adView).getChildAt(2);
    }

    /**
     * Field initializers run in declaration order, and events is declared first, so the recorder
     * receives the list rather than null.
     */
    private final BannerAdListener bannerListener = recorder(BannerAdListener.class, events);

    @Test
    public void templateBannerFillsTheAttachedContainerAndClosesASecondAfterAClick() {
        // The third argument comes back as the win notification price asserted below.
        NativeResponse ad = material("Banner", 2, 90);
        VivoAdManager.getInstance().queueAd("t-banner", ad);
        BannerAd container = new BannerAd(activity);
        content.addView(container);
        VivoNativeTemplateBannerAd banner = new VivoNativeTemplateBannerAd(activity, placement("t-banner"), container);
        banner.buildLoadAdConf().setAdListener(bannerListener);
        banner.loadAd();
        idle();
        VivoNativeExpressView view = (VivoNativeExpressView) container.getChildAt(0);
        assertEquals(123, view.getMinimumHeight());
        // The banner height is 15.5% of the display height, truncated by the int cast; for
        // example, a 1000 px display gives 155.
        assertEquals((int) (displayHeight() * 0.155f), view.getLayoutParams().height);
        assertEquals(90, ad.getWinNotificationPrice());
        // Showing into the container consumes the material, so the adapter is no longer ready.
        assertFalse(banner.isReady());
        adViewOf(view).performClick();
        // The close is delayed: nothing is removed until one second of looper time has passed
        // after the click.
        advance(1000);
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("onAdLoaded", "onAdClicked", "onAdClose"), events);
    }

    @Test
    public void templateBannerWaitsForItsContainerToAttachAndClosesOnTheSdksClose() {
        VivoAdManager.getInstance().queueAd("t-banner-later", material("Banner", 2, 0));
        BannerAd container = new BannerAd(activity);
        VivoNativeTemplateBannerAd banner = new VivoNativeTemplateBannerAd(activity, placement("t-banner-later"), container);
        banner.buildLoadAdConf().setAdListener(bannerListener);
        banner.loadAd();
        idle();
        // The container is not attached yet, so loading alone adds no view; the view only appears
        // after addView and another idle.
        assertEquals(0, container.getChildCount());
        content.addView(container);
        idle();
        VivoNativeExpressView view = (VivoNativeExpressView) container.getChildAt(0);
        // Unlike a click, the close button removes the view at once without advancing time.
        closeButtonOf(adViewOf(view)).performClick();
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("onAdLoaded", "onAdClose"), events);
    }

    private final NativeAdListener nativeListener = recorder(NativeAdListener.class, events);

    @Test
    public void templateExpressShowsInItsHiddenContainerAtTheConfiguredTop() {
        // Two materials, one for each loadAd call below.
        VivoAdManager.getInstance().queueAd("t-express", material("Express", 2, 0));
        VivoAdManager.getInstance().queueAd("t-express", material("Express 2", 2, 0));
        VivoNativeTemplateExpressAd express = new VivoNativeTemplateExpressAd(activity, placement("t-express"), new NativeAd());
        express.buildLoadAdConf().setNativeAdListener(nativeListener).setMarginTopProportion(0.25f);
        // Showing before any load gives the first recorded event, "onError -1001".
        express.showAd();
        express.loadAd();
        // loadAd adds its FrameLayout to content synchronously, as the last child and GONE, before
        // the load result is idled.
        FrameLayout container = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.GONE, container.getVisibility());
        idle();
        express.showAd();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(express.isShow());
        // The top margin is the proportion times the display height; for example, 0.25 of 800 px
        // gives 200.
        assertEquals((int) (displayHeight() * 0.25f), ((FrameLayout.LayoutParams) container.getLayoutParams()).topMargin);
        express.closeAd();
        assertEquals(View.GONE, container.getVisibility());

        express.loadAd();
        idle();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(10, 10);
        layoutParams.topMargin = 42;
        // Explicit layout params set after loading win over the proportion at the next showAd, so
        // the margin becomes 42.
        express.buildLoadAdConf().setLayoutParams(layoutParams);
        express.showAd();
        assertEquals(42, ((FrameLayout.LayoutParams) container.getLayoutParams()).topMargin);
        VivoNativeExpressView view = (VivoNativeExpressView) container.getChildAt(0);
        closeButtonOf(adViewOf(view)).performClick();
        idle();
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("onError -1001", "onAdLoaded", "onAdLoaded", "onAdClose"), events);
    }

    @Test
    public void templateInterstitialShowsInANonCancelableDialogUntilClosedOrClicked() {
        // Three materials, one for each of the three show rounds.
        VivoAdManager.getInstance().queueAd("t-inters", material("Inters", 2, 0));
        VivoAdManager.getInstance().queueAd("t-inters", material("Inters 2", 2, 0));
        VivoAdManager.getInstance().queueAd("t-inters", material("Inters 3", 2, 0));
        VivoNativeTemplateIntersAd inters = new VivoNativeTemplateIntersAd(activity, placement("t-inters"), new InterstitialAd());
        inters.buildLoadAdConf().setAdListener(recorder(InterstitialAdListener.class, events));
        inters.loadAd();
        idle();
        inters.showAd();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(inters.isShow());
        // The dialog cannot be dismissed with back or outside touches, so only the close button or
        // a click ends the ad.
        assertFalse(org.robolectric.Shadows.shadowOf(dialog).isCancelable());
        // Round one: the close button hides the ad at once with no click event.
        closeButtonOf(adViewOf(findExpressView(dialog.getWindow().getDecorView()))).performClick();
        assertFalse(inters.isShow());

        inters.loadAd();
        idle();
        inters.showAd();
        // Later rounds search the decor view of the dialog captured in round one.
        adViewOf(findExpressView(dialog.getWindow().getDecorView())).performClick();
        // Round two: a click leaves the ad shown until the one second delay passes.
        assertTrue(inters.isShow());
        advance(1000);
        assertFalse(inters.isShow());

        inters.loadAd();
        idle();
        inters.showAd();
        idle();
        View adView = adViewOf(findExpressView(dialog.getWindow().getDecorView()));
        // Round three: a click followed by the close button still yields a single onDismissed, as
        // the final list shows.
        adView.performClick();
        closeButtonOf(adView).performClick();
        advance(1000);
        assertEquals(Arrays.asList("onAdLoaded", "onDisplayed", "onDismissed", "onAdLoaded", "onDisplayed", "onAdClicked",
                "onDismissed", "onAdLoaded", "onDisplayed", "onAdClicked", "onDismissed"), events);
    }

    /**
     * Depth-first, pre-order search returning the first VivoNativeExpressView found, or null if
     * the tree has none.
     */
    private static VivoNativeExpressView findExpressView(View view) {
        if (view instanceof VivoNativeExpressView) {
            return (VivoNativeExpressView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                VivoNativeExpressView found = findExpressView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A self-render ad as a game lays it out: icon, media and hint views, a close view and a mis-touch view. */
    private class Layout {
        final SelfRenderAdContainer container = new SelfRenderAdContainer(activity);
        final MediaView icon = new MediaView(activity);
        final MediaView media = new MediaView(activity);
        final MediaView hint = new MediaView(activity);
        final View close = new View(activity);
        final View misTouch = new View(activity);
        final VivoSelfRenderAd ad;
        final SelfRenderBase.SelfRenderData data;

        Layout(String placementId, NativeResponse material) {
            // A null material leaves the placement with nothing queued, which exercises the
            // no-fill error path.
            if (material != null) {
                VivoAdManager.getInstance().queueAd(placementId, material);
            }
            ad = new VivoSelfRenderAd(activity, placement(placementId), new SelfRenderAd());
            ad.buildLoadAdConf().setListener(recorder(SelfRenderListener.class, events));
            ad.loadAd();
            idle();
            // This reads the data right after the load, before register consumes it.
            data = ad.getSelfRenderData().get();
            // The adapter finds the mis-touch view by this id.
            misTouch.setId(R.id.mis_touch_correct);
            for (View view : new View[]{icon, media, hint, close, misTouch}) {
                // Every view gets 200x100, so the media view is 100 px high.
                container.addView(view, new FrameLayout.LayoutParams(200, 100));
            }
        }

        Layout register() {
            content.addView(container, new FrameLayout.LayoutParams(400, 300));
            // media is passed as the single clickable view, which is why clicking it reports
            // onAdClicked.
            data.registerAdContainer(activity, container, icon, media, hint, close, Collections.singletonList(media));
            // Lets posted work such as hint rendering and image loading results run before
            // assertions.
            idle();
            return this;
        }
    }

    /**
     * Writes a 4x4 PNG to a temp file removed at JVM exit and returns its file URI; setting one
     * pixel's colour makes the icon and picture images differ in content.
     */
    private static String imageUrl(int rgb) throws Exception {
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, rgb);
        File file = File.createTempFile("ad-image", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file.toURI().toString();
    }

    /**
     * Image loads finish off the main thread, so this polls up to 200 times at 20 ms (about 4 s),
     * idling each time to run posted results. It returns the ImageView even when no drawable
     * arrived, and the caller's assertNotNull then fails.
     */
    private static ImageView imageIn(ViewGroup view) throws InterruptedException {
        ImageView imageView = (ImageView) view.getChildAt(0);
        for (int i = 0; i < 200 && imageView.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        return imageView;
    }

    @Test
    public void selfRenderDataWrapsTheContainerAndFillsIconHintAndLargeImage() throws Exception {
        String icon = imageUrl(0xff0000);
        String picture = imageUrl(0x00ff00);
        NativeResponse material = new NativeResponse("Self", "Self desc", icon, Arrays.asList(picture), 2, 2, 0, 70);
        Layout layout = new Layout("s-large", material);
        assertEquals("Self", layout.data.getAdTitle());
        assertEquals("Self desc", layout.data.getAdDesc());
        assertEquals(picture, layout.data.getImage());
        // The call-to-action text is fixed, not taken from the material.
        assertEquals("点击安装", layout.data.getCtaText());
        assertFalse(layout.data.isInvalid());

        layout.register();
        // register wraps the game's container in the SDK's VivoNativeAdContainer.
        assertTrue(layout.container.getParent() instanceof VivoNativeAdContainer);
        assertNotNull(imageIn(layout.icon).getDrawable());
        assertNotNull(imageIn(layout.media).getDrawable());
        assertEquals("广告", ((TextView) layout.hint.getChildAt(0)).getText().toString());
        assertEquals(70, material.getWinNotificationPrice());
        // Registration consumes the data: it becomes invalid and its getters return null
        // afterwards.
        assertTrue(layout.data.isInvalid());
        assertNull(layout.data.getAdTitle());

        layout.media.performClick();
        assertEquals(Arrays.asList("onAdLoaded", "onAdClicked"), events);
        // The click also drops the data from the adapter.
        assertFalse(layout.ad.getSelfRenderData().isPresent());
    }

    @Test
    public void selfRenderMediaFollowsTheMaterialMode() {
        Layout small = new Layout("s-small", material("Small", -1, 0)).register();
        // The expected 50 is written as half of the 100 px height every Layout view gets.
        assertEquals(100 / 2, small.media.getChildAt(0).getLayoutParams().width);
        Layout group = new Layout("s-group", material("Group", 1, 0)).register();
        Banner banner = (Banner) group.media.getChildAt(0);
        advance(2000);
        // After 2000 ms the carousel has moved from page 0 to page 1.
        assertEquals(1, banner.getCurrentPosition());
        Layout video = new Layout("s-video", material("Video", 4, 0)).register();
        assertTrue(video.media.getChildAt(0) instanceof NativeVideoView);
        Layout unknown = new Layout("s-unknown", material("Unknown", 7, 0)).register();
        // An unrecognised mode adds no media child at all.
        assertEquals(0, unknown.media.getChildCount());
    }

    @Test
    public void selfRenderHintFallsBackFromLogoToMarkUrlToMarkTextToTag() {
        Bitmap logo = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        Layout withLogo = new Layout("s-logo", material("Logo", 2, 0).setAdMark(logo, "file:///m.png", "mark", "tag")).register();
        // The logo bitmap is shown as it is: the same instance, not a copy.
        assertSame(logo, ((BitmapDrawable) ((ImageView) withLogo.hint.getChildAt(0)).getDrawable()).getBitmap());
        Layout withMarkUrl = new Layout("s-mark-url", material("Mark", 2, 0).setAdMark(null, "file:///m.png", "mark", "tag")).register();
        assertTrue(withMarkUrl.hint.getChildAt(0) instanceof ImageView);
        // An empty mark URL is treated as absent and falls through to the mark text.
        Layout withText = new Layout("s-mark-text", material("Text", 2, 0).setAdMark(null, "", "mark", "tag")).register();
        assertEquals("mark", ((TextView) withText.hint.getChildAt(0)).getText().toString());
        Layout withTag = new Layout("s-tag", material("Tag", 2, 0).setAdMark(null, null, null, "tag")).register();
        assertEquals("tag", ((TextView) withTag.hint.getChildAt(0)).getText().toString());
    }

    @Test
    public void selfRenderCloseAndMisTouchReleaseTheDataAsTheStrategyAllows() {
        // Under the default strategy the mis-touch view is visible, and both the close click and
        // the mis-touch click report onAdClose.
        Layout closing = new Layout("s-close", material("Close", 2, 0)).register();
        assertEquals(View.VISIBLE, closing.misTouch.getVisibility());
        closing.close.performClick();
        closing.misTouch.performClick();
        assertTrue(closing.data.isInvalid());

        // The strategy lives in a singleton, so it is restored in finally even if an assertion
        // fails.
        CloseControlFactory.Companion_2.getS_INSTANCE().setStrategy(null, false);
        try {
            Layout blocked = new Layout("s-blocked", material("Blocked", 2, 0)).register();
            assertEquals(View.GONE, blocked.misTouch.getVisibility());
            assertFalse(blocked.close.isClickable());
        } finally {
            CloseControlFactory.Companion_2.getS_INSTANCE().setStrategy(null, true);
        }
        // No material queued here, which gives "onError 40218".
        new Layout("s-none", null);
        // A queued null material gives a different error, "-1004", and the later real material
        // loads on the next loadAd.
        VivoAdManager.getInstance().queueAd("s-empty", null);
        Layout empty = new Layout("s-empty", null);
        VivoAdManager.getInstance().queueAd("s-empty", material("Later", 2, 0));
        empty.ad.loadAd();
        idle();
        assertTrue(empty.ad.isReady());
        assertEquals(Arrays.asList("onAdLoaded", "onAdClose", "onAdClose", "onAdLoaded", "onError 40218", "onError -1004",
                "onAdLoaded"), events);
    }
}
