/*
 * Drives VivoAdsAgent the way the host framework does, with AdParam objects and a HostListener,
 * against the platform SDK's ad manager, and checks the exact list of host events for each ad
 * kind. Each test queues material under placement ids of its own, because the agent and the
 * manager come from getInstance and carry over between tests. Splash and video open in activities
 * whose start intents the tests catch and build; interstitials open in a dialog and banners in the
 * activity's content frame. Closing is exercised both from the ad's close button and from the
 * host's closeAd.
 */
package com.brirator.plugins.ads;

import static com.brirator.plugins.HostTestSupport.advance;
import static com.brirator.plugins.HostTestSupport.hostActivity;
import static com.brirator.plugins.HostTestSupport.idle;
import static com.brirator.plugins.HostTestSupport.material;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirator.framework.ads.BaseAdAgent;
import com.brirator.framework.ads.internal.AdParam;
import com.brirator.framework.ads.internal.SplashAdActivity;
import com.brirator.plugins.HostTestSupport.HostListener;
import com.brirator.plugins.ads.vivo.VideoAdActivity;
import com.vivo.mobilead.manager.VideoPlayer;
import com.vivo.mobilead.manager.VivoAdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class VivoAdsAgentTest {
    private static final String[] PERMISSIONS =
            {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final VivoAdsAgent agent = VivoAdsAgent.getInstance();
    private final HostListener host = new HostListener();
    private Activity activity;

    @Before
    public void setUp() {
        activity = hostActivity();
    }

    private AdParam param(String placementId) {
        return new AdParam("app-1", placementId, host);
    }

    /**
     * Returns the first Button child of the ad's LinearLayout; if there is none, the test fails
     * with an AssertionError rather than a null.
     */
    private static Button closeButtonOf(View adView) {
        LinearLayout layout = (LinearLayout) adView;
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof Button) {
                return (Button) layout.getChildAt(i);
            }
        }
        throw new AssertionError("no close button");
    }

    /**
     * Views added to the activity later sit last in its content frame, so this finds the newest
     * one; with no children, getChildAt returns null.
     */
    private static View lastChild(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void setupRequestsLackingPermissionsAndInitsTheSdkOncePerAppId() {
        // Both permissions are denied first, so init must request them, and the request must hold
        // the two in this order.
        shadowOf(activity.getApplication()).denyPermissions(PERMISSIONS);
        assertTrue(agent.init(activity));
        assertTrue(agent.isInited());
        assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        AdParam lacking = new AdParam("app-lacking", "p-setup", host);
        agent.setAdSource(activity, lacking);
        agent.loadAd(BaseAdAgent.BANNER, activity, lacking);
        // With permissions still denied, a banner load fails with host code 1001, SDK code 0 and
        // no SDK message.
        assertEquals(Arrays.asList("loadFail 1001 0 null"), host.events);

        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        // The manager's init count carries over from other tests, so it is read first and checked
        // as a difference.
        int inits = VivoAdManager.getInstance().getInitCount();
        AdParam granted = new AdParam("app-setup", "p-setup", host);
        agent.setAdSource(activity, granted);
        // A second setAdSource with the same app id must not init again: the count rises by
        // exactly one.
        agent.setAdSource(activity, granted);
        assertEquals(inits + 1, VivoAdManager.getInstance().getInitCount());
        assertEquals("app-setup", VivoAdManager.getInstance().getAppId());
    }

    @Test
    public void everyLoadReports1001WithAnEmptyAppId() {
        AdParam param = new AdParam("", "p-empty", host);
        // All four kinds are loaded with the same param, and each one adds one failure.
        for (int kind : new int[]{BaseAdAgent.SPLASH, BaseAdAgent.INTERSTITIAL, BaseAdAgent.BANNER, BaseAdAgent.VIDEO}) {
            agent.loadAd(kind, activity, param);
        }
        assertEquals(Collections.nCopies(4, "loadFail 1001 0 null"), host.events);
    }

    @Test
    public void splashShowsInTheHostsSplashActivityAndClosesIt() {
        AdParam param = param("p-splash");
        // Material is queued only after loadAd, yet the splash shows it, so the test does not need
        // loadAd to fetch splash material.
        agent.loadAd(BaseAdAgent.SPLASH, activity, param);
        VivoAdManager.getInstance().queueAd("p-splash", material("Splash", 2, 0));
        agent.openAd(BaseAdAgent.SPLASH, activity, param);
        // openAd starts the host's SplashAdActivity; Robolectric only records the intent, so the
        // test builds that activity itself from it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashAdActivity.class.getName(), intent.getComponent().getClassName());
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
        idle();
        View adView = lastChild(splash);
        // The first child of the ad layout shows the material's title.
        assertEquals("Splash", ((TextView) ((ViewGroup) adView).getChildAt(0)).getText().toString());
        adView.performClick();
        closeButtonOf(adView).performClick();

        assertEquals(Arrays.asList("loaded", "shown", "clicked", "closed"), host.events);
        // Closing the ad also finishes the splash activity.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithoutAdFailsWithTheSdkError() {
        AdParam param = param("p-splash-none");
        agent.openAd(BaseAdAgent.SPLASH, activity, param);
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        idle();
        // With nothing queued, the SDK's error comes through as SDK code 40218 with message "no ad
        // fill" under host code 3001, and the splash activity finishes.
        assertEquals(Arrays.asList("loadFail 3001 40218 no ad fill"), host.events);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void interstitialLoadsShowsAndClosesInADialog() {
        AdParam param = param("p-inters");
        VivoAdManager.getInstance().queueAd("p-inters", material("Inters", 2, 0));
        agent.loadAd(BaseAdAgent.INTERSTITIAL, activity, param);
        idle();
        agent.openAd(BaseAdAgent.INTERSTITIAL, activity, param);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View adView = dialog.findViewById(android.R.id.content);
        // The dialog's content frame holds the ad layout as its first child; the click target and
        // the close button are on that layout.
        View content = ((ViewGroup) adView).getChildAt(0);
        content.performClick();
        closeButtonOf(content).performClick();

        assertEquals(Arrays.asList("loaded", "shown", "clicked", "closed"), host.events);
        // After the close, the agent no longer keeps the interstitial in the param's user params.
        assertNull(param.getUserParam("interstitialAd"));
    }

    @Test
    public void interstitialWithNothingLoadedOrClosedByTheHost() {
        AdParam param = param("p-inters-none");
        // Opening before any load reports showFail rather than loadFail.
        agent.openAd(BaseAdAgent.INTERSTITIAL, activity, param);
        VivoAdManager.getInstance().queueAd("p-inters-none", material("Inters", 2, 0));
        agent.loadAd(BaseAdAgent.INTERSTITIAL, activity, param);
        idle();
        // closeAd on a loaded but unshown interstitial still reports closed and drops the ad, so
        // the next openAd fails with "no ad".
        agent.closeAd(BaseAdAgent.INTERSTITIAL, activity, param);
        agent.openAd(BaseAdAgent.INTERSTITIAL, activity, param);

        assertEquals(Arrays.asList("showFail 3003 no ad", "loaded", "closed", "showFail 3003 no ad"), host.events);
    }

    @Test
    public void bannerGoesIntoTheHostLayoutAndOutOnEitherClose() {
        AdParam param = param("p-banner");
        VivoAdManager.getInstance().queueAd("p-banner", material("Banner", 2, 0));
        VivoAdManager.getInstance().queueAd("p-banner", material("Banner 2", 2, 0));
        agent.loadAd(BaseAdAgent.BANNER, activity, param);
        agent.openAd(BaseAdAgent.BANNER, activity, param);
        idle();
        // The agent hands the banner container back through the bannerAdView user param, and it is
        // the activity's newest content child.
        View bannerView = (View) param.getUserParam("bannerAdView");
        assertEquals(bannerView, lastChild(activity));
        View adView = ((ViewGroup) bannerView).getChildAt(0);
        adView.performClick();
        // Host closeAd detaches the container and empties it; after the second open the test reads
        // the container from the param again.
        agent.closeAd(BaseAdAgent.BANNER, activity, param);
        assertNull(bannerView.getParent());
        assertEquals(0, ((ViewGroup) bannerView).getChildCount());

        agent.openAd(BaseAdAgent.BANNER, activity, param);
        idle();
        closeButtonOf(((ViewGroup) param.getUserParam("bannerAdView")).getChildAt(0)).performClick();
        // Closing through the ad's own button clears the bannerAd user param.
        assertNull(param.getUserParam("bannerAd"));
        assertEquals(Arrays.asList("loaded", "loaded", "shown", "clicked", "closed", "loaded", "shown", "closed"),
                host.events);
    }

    /**
     * Loads, lets the load finish, opens, and returns the started VideoAdActivity already set up.
     */
    private ActivityController<VideoAdActivity> openVideo(AdParam param) {
        agent.loadAd(BaseAdAgent.VIDEO, activity, param);
        idle();
        agent.openAd(BaseAdAgent.VIDEO, activity, param);
        return videoActivity();
    }

    private ActivityController<VideoAdActivity> videoActivity() {
        // Fails unless the last started activity is VideoAdActivity; the activity is then built
        // from that intent, and the looper is idled so work posted during setup has run.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoAdActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<VideoAdActivity> controller = Robolectric.buildActivity(VideoAdActivity.class, intent).setup();
        idle();
        return controller;
    }

    @Test
    public void rewardVideoOpenedOnLoadRewardsFinishesAndIsSpent() {
        AdParam param = param("p-video");
        VivoAdManager.getInstance().queueAd("p-video", material("Video", 4, 0));
        // The open happens inside onLoadSuccess, which checks that the agent accepts an open while
        // it is still reporting the load.
        host.afterLoad = () -> agent.openAd(BaseAdAgent.VIDEO, activity, param);
        agent.loadAd(BaseAdAgent.VIDEO, activity, param);
        idle();
        VideoAdActivity videoActivity = videoActivity().get();
        // Advancing by the video's full length lets playback finish, and that is what earns the
        // reward before the close.
        advance(VideoPlayer.VIDEO_MS);
        closeButtonOf(lastChild(videoActivity)).performClick();
        assertTrue(videoActivity.isFinishing());
        // A second open after the close finds the ad spent and reports showFail.
        agent.openAd(BaseAdAgent.VIDEO, activity, param);

        assertEquals(Arrays.asList("loaded", "shown", "shown", "reward", "closed", "showFail 3003 no ad"), host.events);
    }

    @Test
    public void rewardVideoClosedEarlyOrFailingGivesNoReward() {
        AdParam param = param("p-video-early");
        VivoAdManager.getInstance().queueAd("p-video-early", material("Video", 4, 0));
        VideoAdActivity videoActivity = openVideo(param).get();
        // Closing before the clock moves gives "closed" with no "reward".
        closeButtonOf(lastChild(videoActivity)).performClick();
        assertEquals(Arrays.asList("loaded", "shown", "shown", "closed"), host.events);
        assertTrue(videoActivity.isFinishing());

        host.events.clear();
        AdParam broken = param("p-video-error");
        // This material has mode 2 instead of the 4 the other video tests use; it loads, but fails
        // at show, and the activity finishes at once with "no video material".
        VivoAdManager.getInstance().queueAd("p-video-error", material("Not a video", 2, 0));
        assertTrue(openVideo(broken).get().isFinishing());
        assertEquals(Arrays.asList("loaded", "shown", "showFail 3003 no video material"), host.events);
    }

    @Test
    public void videoFrequencyRetriesOnceAMinuteLaterAndFailsASecondTime() {
        AdParam param = param("p-video-frequency");
        VivoAdManager.getInstance().queueAd("p-video-frequency", material("Video", 4, 0));
        VivoAdManager.getInstance().queueAd("p-video-frequency", material("Video 2", 4, 0));
        agent.loadAd(BaseAdAgent.VIDEO, activity, param);
        idle();
        // Three loads in a row: before any time passes, the test expects one "loaded" and one
        // frequency failure (host code 3001, SDK code 0).
        agent.loadAd(BaseAdAgent.VIDEO, activity, param);
        idle();
        agent.loadAd(BaseAdAgent.VIDEO, activity, param);
        idle();
        assertEquals(Arrays.asList("loaded", "loadFail 3001 0 frequency"), host.events);

        // Moving the clock 60000 ms, one minute, lets the held retry run and report "loaded";
        // nothing else is added, so only one load is retried.
        advance(60000);
        assertEquals(Arrays.asList("loaded", "loadFail 3001 0 frequency", "loaded"), host.events);
    }

    @Test
    public void openVideoWithNothingLoadedReportsNoAd() {
        agent.openAd(BaseAdAgent.VIDEO, activity, param("p-video-none"));
        assertEquals(Arrays.asList("showFail 3003 no ad"), host.events);
    }
}
