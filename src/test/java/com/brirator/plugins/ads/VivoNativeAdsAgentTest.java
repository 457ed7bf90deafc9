/*
 * Covers VivoNativeAdsAgent, which builds its own views from native materials and keeps loaded
 * items in NativeLoadData pools per placement id. The tests queue items with and without images or
 * icons. They then check which item each ad kind takes, what stays in the pool for later loads,
 * and the host events for load, show, click and close. Splash and banner views go into the
 * activity's content frame, and the interstitial into a dialog.
 */
package com.brirator.plugins.ads;

import static com.brirator.plugins.HostTestSupport.hostActivity;
import static com.brirator.plugins.HostTestSupport.idle;
import static com.brirator.plugins.HostTestSupport.material;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirator.framework.ads.BaseAdAgent;
import com.brirator.framework.ads.internal.AdParam;
import com.brirator.framework.ads.internal.NativeBanner;
import com.brirator.framework.ads.internal.NativeInterstitial;
import com.brirator.plugins.HostTestSupport.HostListener;
import com.brirator.plugins.ads.vivo.NativeLoadData;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.VivoAdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class VivoNativeAdsAgentTest {
    private final VivoNativeAdsAgent agent = VivoNativeAdsAgent.getInstance();
    private final HostListener host = new HostListener();
    private Activity activity;

    @Before
    public void setUp() {
        activity = hostActivity();
    }

    private AdParam param(String placementId) {
        return new AdParam("app-native", placementId, host);
    }

    /**
     * An item whose image list is empty, for the cases where the agent must pass over, or may
     * accept, an item without an image.
     */
    private static NativeResponse noImage(String title) {
        return new NativeResponse(title, "desc", "file:///nonexistent/icon.png", Collections.emptyList(), 3, 1, 0, 0);
    }

    /**
     * Reads the text of the template's child at index; the tests use 1 for the title and 2 for the
     * description.
     */
    private static String text(ViewGroup template, int index) {
        return ((TextView) template.getChildAt(index)).getText().toString();
    }

    @Test
    public void nativeSplashShowsTheFirstItemWithAnImageOverTheGame() {
        AdParam param = param("n-splash");
        VivoAdManager.getInstance().queueAd("n-splash", noImage("No image"));
        // The imageless item is queued first, so seeing "With image" shows that the splash skips
        // items without images.
        VivoAdManager.getInstance().queueAd("n-splash", material("With image", 3, 0));
        agent.loadAd(BaseAdAgent.SPLASH, activity, param);
        agent.openAd(BaseAdAgent.SPLASH, activity, param);
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup splash = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals("With image", text(splash, 1));
        assertEquals("With image desc", text(splash, 2));
        splash.performClick();
        // The template's last child is its close control.
        splash.getChildAt(splash.getChildCount() - 1).performClick();

        assertEquals(Arrays.asList("loaded", "loaded", "shown", "clicked", "closed"), host.events);
        assertNull(splash.getParent());
        // The skipped imageless item stays in the pool, leaving one entry.
        assertEquals(1, NativeLoadData.getLoadedDataSize("n-splash"));
    }

    @Test
    public void nativeSplashTellsAnEmptyPoolChoiceFromAnSdkError() {
        VivoAdManager.getInstance().queueAd("n-splash-3000", noImage("No image"));
        // Only an imageless item was queued here, so the pool holds nothing the splash can take:
        // host code 3000 with no SDK error.
        agent.openAd(BaseAdAgent.SPLASH, activity, param("n-splash-3000"));
        idle();
        // Nothing is queued at all, so the SDK's no-fill error comes through as 3001.
        agent.openAd(BaseAdAgent.SPLASH, activity, param("n-splash-3001"));
        idle();
        // An empty app id fails at once with 1001; no idle is needed.
        agent.loadAd(BaseAdAgent.SPLASH, activity, new AdParam("", "n-splash-3001", host));
        assertEquals(Arrays.asList("loadFail 3000 0 null", "loadFail 3001 40218 no ad fill", "loadFail 1001 0 null"),
                host.events);
    }

    @Test
    public void nativeInterstitialTakesTheFirstItemAndTipsAnUninstalledApp() {
        AdParam param = param("n-inters");
        // This first item has an empty icon and 2 as its sixth argument where material() passes 1;
        // the tips view at child 4 is expected to be visible with the text below.
        VivoAdManager.getInstance().queueAd("n-inters",
                new NativeResponse("App", "desc", "", Arrays.asList("file:///nonexistent/a.png"), 2, 2, 0, 0));
        VivoAdManager.getInstance().queueAd("n-inters", material("Second", 2, 0));
        agent.loadAd(BaseAdAgent.INTERSTITIAL, activity, param);
        idle();
        // The native interstitial view is built at load and handed back in the param's user params
        // before any open.
        NativeInterstitial interstitial = (NativeInterstitial) param.getUserParam("interstitialAd");
        assertEquals("App", text(interstitial, 1));
        TextView tips = (TextView) interstitial.getChildAt(4);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals("点击安装", tips.getText().toString());

        agent.openAd(BaseAdAgent.INTERSTITIAL, activity, param);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Host closeAd hides the dialog, and the ad is not reused: the next open reports "no ad".
        agent.closeAd(BaseAdAgent.INTERSTITIAL, activity, param);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        agent.openAd(BaseAdAgent.INTERSTITIAL, activity, param);

        assertEquals(Arrays.asList("loaded", "shown", "closed", "showFail 3003 no ad"), host.events);
        // The second queued item is left in the pool.
        assertEquals(1, NativeLoadData.getLoadedDataSize("n-inters"));
    }

    @Test
    public void nativeInterstitialAndBannerOpenFromTheirLoadCallbackWithoutAnImage() {
        AdParam inters = param("n-inters-at-once");
        AdParam banner = param("n-banner-at-once");
        VivoAdManager.getInstance().queueAd("n-inters-at-once", noImage("Inters"));
        VivoAdManager.getInstance().queueAd("n-banner-at-once", noImage("Banner"));
        // Each hook opens from inside onLoadSuccess with items that have no image, so these two
        // kinds need no image to be shown.
        host.afterLoad = () -> agent.openAd(BaseAdAgent.INTERSTITIAL, activity, inters);
        agent.loadAd(BaseAdAgent.INTERSTITIAL, activity, inters);
        idle();
        host.afterLoad = () -> agent.openAd(BaseAdAgent.BANNER, activity, banner);
        agent.loadAd(BaseAdAgent.BANNER, activity, banner);
        idle();
        // Only the interstitial dialog can be checked here; the banner's "shown" comes from the
        // event list.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("loaded", "shown", "loaded", "shown"), host.events);
    }

    @Test
    public void aPlacementNeverLoadedHasNothingToTake() {
        // A placement id the pools never saw gives null from all three take methods rather than
        // throwing.
        assertNull(NativeLoadData.useLoadedDataForBanner("n-never"));
        assertNull(NativeLoadData.useLoadedDataForInterstitial("n-never"));
        assertNull(NativeLoadData.useLoadedData("n-never"));
    }

    @Test
    public void nativeBannerGoesIntoTheHostLayoutAndLeftItemsServeTheNextLoad() {
        AdParam param = param("n-banner");
        // A null image list and an empty icon; the banner passes over this item and takes
        // "Banner".
        VivoAdManager.getInstance().queueAd("n-banner", new NativeResponse("No icon", "desc", "", null, 3, 1, 0, 0));
        VivoAdManager.getInstance().queueAd("n-banner", noImage("Banner"));
        VivoAdManager.getInstance().queueAd("n-banner", noImage("Banner 2"));
        agent.loadAd(BaseAdAgent.BANNER, activity, param);
        idle();
        NativeBanner banner = (NativeBanner) param.getUserParam("bannerAd");
        assertEquals("Banner", text(banner, 1));
        agent.openAd(BaseAdAgent.BANNER, activity, param);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(banner, content.getChildAt(content.getChildCount() - 1));
        // closeAd detaches the banner and removes its children.
        agent.closeAd(BaseAdAgent.BANNER, activity, param);
        assertNull(banner.getParent());
        assertEquals(0, banner.getChildCount());

        // There is no idle before the check: the second load is served at once from "Banner 2",
        // which the first load left in the pool.
        agent.loadAd(BaseAdAgent.BANNER, activity, param);
        assertEquals("Banner 2", text((NativeBanner) param.getUserParam("bannerAd"), 1));
        assertEquals(Arrays.asList("loaded", "shown", "closed", "loaded"), host.events);
    }
}
