/*
 * Robolectric tests for the vivo unified adapters (float icon, picture and video interstitial,
 * reward video, splash) and for the switch lookups of RequestApiServiceV2. The ad tests queue
 * NativeResponse materials per placement, load and show through the adapter, click or advance
 * looper time, and compare the listener callbacks recorded into events in order. setUp keeps the
 * ActivityController so a test can pause and resume the activity. It also resets the float icon
 * show interval in the FPSetting singleton to 0, so only a test that raises the interval sees
 * icons held back. Several tests also load a second adapter with its own material to check that
 * the first keeps its own price and views.
 */
package com.obvavo.vivoAdapter.ad;

import static com.brirator.plugins.HostTestSupport.advance;
import static com.brirator.plugins.HostTestSupport.idle;
import static com.brirator.plugins.HostTestSupport.material;
import static com.brirator.plugins.HostTestSupport.recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvavo.ads.AdType;
import com.obvavo.ads.FloatIconAd;
import com.obvavo.ads.InterstitialAd;
import com.obvavo.ads.RewardVideoAd;
import com.obvavo.ads.SplashAd;
import com.obvavo.ads.listen.FloatIconAdListener;
import com.obvavo.ads.listen.InterstitialAdListener;
import com.obvavo.ads.listen.RewardVideoAdListener;
import com.obvavo.ads.listen.SplashAdListener;
import com.obvavo.ads.manager.RequestApiServiceV2;
import com.obvavo.core.net.RequestApiService;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.vivoAdapter.ad.floatIcon.VivoFloatIconAdApiImpl;
import com.obvavo.vivoAdapter.ad.inters.VivoIntersAdApiImpl;
import com.obvavo.vivoAdapter.ad.reward.VivoRewardAdApiImpl;
import com.obvavo.vivoAdapter.ad.splash.VivoSplashAdApiImpl;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.manager.VideoPlayer;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnifiedAdaptersTest {
    private final List<String> events = new ArrayList<>();
    private ActivityController<Activity> controller;
    private Activity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        // FPSetting is a singleton; resetting the interval here stops one test's interval from
        // holding back icons in the next.
        FPSetting.getInstance().setIconShowInterval(0);
    }

    private static MapWrapper placement(String placementId) {
        return new MapWrapper().put("placement_id_key", placementId);
    }

    private void queue(String placementId, NativeResponse ad) {
        VivoAdManager.getInstance().queueAd(placementId, ad);
    }

    /**
     * Adapters that draw over the activity add their view to content, so the newest ad view is its
     * last child.
     */
    private View lastChild() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    /**
     * Assumes the ad view is a LinearLayout whose third child is the close Button; any other
     * layout fails with a ClassCastException.
     */
    private static Button closeButtonOf(View adView) {
        return (Button) ((LinearLayout) adView).getChildAt(2);
    }

    /**
     * Declared after events, so the recorder receives the initialised list.
     */
    private final FloatIconAdListener iconListener = recorder(FloatIconAdListener.class, events);

    private VivoFloatIconAdApiImpl floatIcon(String placementId) {
        VivoFloatIconAdApiImpl icon = new VivoFloatIconAdApiImpl(activity, placement(placementId), new FloatIconAd());
        icon.buildLoadAdConf().setAdListener(iconListener);
        return icon;
    }

    @Test
    public void floatIconLoadsShowsAndClosesASecondAfterAClick() {
        queue("u-icon", material("Icon", 3, 0));
        VivoFloatIconAdApiImpl icon = floatIcon("u-icon");
        icon.loadAd();
        // A second loadAd adds nothing: only one onAdLoaded is recorded.
        icon.loadAd();
        idle();
        icon.showAd();
        idle();
        assertTrue(icon.isShow());
        View iconView = lastChild();
        iconView.performClick();
        // The icon closes one second after the click; it is then detached from content and isShow
        // is false.
        advance(1000);

        assertEquals(Arrays.asList("onAdLoaded", "onAdShow", "onAdClicked", "onAdClose"), events);
        assertFalse(icon.isShow());
        assertNull(iconView.getParent());

        events.clear();
        // A placement with nothing queued reports "onError 40218".
        floatIcon("u-icon-none").loadAd();
        idle();
        assertEquals(Arrays.asList("onError 40218"), events);
    }

    @Test
    public void floatIconIsNotShownWithinTheIntervalOrOnAFinishingActivity() {
        queue("u-icon-interval", material("Icon", 3, 0));
        queue("u-icon-interval", material("Icon 2", 3, 0));
        VivoFloatIconAdApiImpl icon = floatIcon("u-icon-interval");
        icon.loadAd();
        idle();
        icon.showAd();
        idle();
        // The interval is raised only after the first show. The reload still reports onAdLoaded,
        // but the next show is withheld and no second onAdShow appears.
        FPSetting.getInstance().setIconShowInterval(30);
        closeButtonOf(lastChild()).performClick();
        icon.loadAd();
        idle();
        icon.showAd();
        idle();
        assertEquals(Arrays.asList("onAdLoaded", "onAdShow", "onAdClose", "onAdLoaded"), events);

        FPSetting.getInstance().setIconShowInterval(0);
        // With the interval back at 0, a finishing activity alone is enough to withhold the show,
        // and destroyAd still reports onAdClose.
        activity.finish();
        icon.showAd();
        idle();
        icon.destroyAd();
        assertEquals(Arrays.asList("onAdLoaded", "onAdShow", "onAdClose", "onAdLoaded", "onAdClose"), events);
    }

    private final InterstitialAdListener intersListener = recorder(InterstitialAdListener.class, events);

    @Test
    public void interstitialPictureIsReadyOnReadyAndShowsInADialog() {
        NativeResponse ad = material("Inters", 2, 150);
        queue("u-inters", ad);
        queue("u-inters-next", material("Next", 2, 90));
        VivoIntersAdApiImpl inters = new VivoIntersAdApiImpl(activity, placement("u-inters"), new InterstitialAd());
        inters.buildLoadAdConf().setAdListener(intersListener);
        inters.loadAd();
        // A second adapter loads its own material in the same idle, so the 150 price must stay
        // with the first material.
        new VivoIntersAdApiImpl(activity, placement("u-inters-next"), new InterstitialAd()).loadAd();
        idle();
        assertTrue(inters.isReady());
        assertEquals(150, ad.getWinNotificationPrice());
        inters.showAd();
        idle();
        assertTrue(inters.isShow());
        View adView = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The dialog's content view holds the ad view as its first child.
        View content = ((ViewGroup) adView).getChildAt(0);
        content.performClick();
        closeButtonOf(content).performClick();

        assertEquals(Arrays.asList("onAdLoaded", "onDisplayed", "onAdClicked", "onDismissed"), events);
        assertFalse(inters.isShow());
    }

    @Test
    public void interstitialVideoIsReadyOnlyOnceCachedAndPlaysOverTheActivity() {
        queue("u-inters-video", material("Video", 4, 0));
        VivoIntersAdApiImpl inters = new VivoIntersAdApiImpl(activity,
                placement("u-inters-video").put("adType", AdType.INTERSTITIAL_VIDEO_AD), new InterstitialAd());
        inters.buildLoadAdConf().setAdListener(intersListener);
        inters.loadAd();
        // Each runOneTask runs one posted main-looper task. After the first the adapter is still
        // not ready, and only after the second, when the video is cached, does isReady turn true.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse(inters.isReady());
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(inters.isReady());
        inters.showAd();
        idle();
        // The video plays in a view added to content rather than in a dialog, so its close button
        // is found through lastChild.
        closeButtonOf(lastChild()).performClick();
        assertEquals(Arrays.asList("onAdLoaded", "onDisplayed", "onDismissed"), events);

        events.clear();
        VivoIntersAdApiImpl none = new VivoIntersAdApiImpl(activity, placement("u-inters-none"), new InterstitialAd());
        none.buildLoadAdConf().setAdListener(intersListener);
        none.loadAd();
        idle();
        assertEquals(Arrays.asList("onError 40218"), events);
        assertFalse(none.isReady());
    }

    private final RewardVideoAdListener rewardListener = recorder(RewardVideoAdListener.class, events);

    private VivoRewardAdApiImpl reward(String placementId) {
        VivoRewardAdApiImpl reward = new VivoRewardAdApiImpl(activity, placement(placementId), new RewardVideoAd());
        reward.buildLoadAdConf().setRewardAdListener(rewardListener);
        return reward;
    }

    @Test
    public void rewardVideoPlaysRewardsAndCloses() {
        NativeResponse ad = material("Reward", 4, 80);
        queue("u-reward", ad);
        queue("u-reward-next", material("Next", 4, 30));
        VivoRewardAdApiImpl reward = reward("u-reward");
        reward.loadAd();
        // The second adapter's load shares the looper, so a single task is not enough for
        // readiness here either.
        new VivoRewardAdApiImpl(activity, placement("u-reward-next"), new RewardVideoAd()).loadAd();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse(reward.isReady());
        idle();
        assertTrue(reward.isReady());
        assertEquals(80, ad.getWinNotificationPrice());
        reward.showAd();
        idle();
        assertTrue(reward.isShow());
        // Pausing the activity ends isShow, and the test resumes it before the video time runs
        // out.
        controller.pause();
        assertFalse(reward.isShow());
        controller.resume();
        // Advancing by the full video length makes onReward fire before the close click reports
        // onRewardVideoClose.
        advance(VideoPlayer.VIDEO_MS);
        closeButtonOf(lastChild()).performClick();

        assertEquals(Arrays.asList("onAdLoaded", "onRewardVideoPlayStart", "onReward", "onRewardVideoClose"), events);
        // A shown reward material is consumed, so the adapter is not ready afterwards.
        assertFalse(reward.isReady());
    }

    @Test
    public void rewardVideoErrorsAndFailuresReachTheHost() {
        queue("u-reward-picture", material("Picture", 2, 0));
        VivoRewardAdApiImpl picture = reward("u-reward-picture");
        picture.loadAd();
        idle();
        // A picture material still reports onAdLoaded but never makes the reward adapter ready, so
        // showAd shows nothing.
        assertFalse(picture.isReady());
        picture.showAd();
        idle();
        assertFalse(picture.isShow());
        // Reloading the same placement with a video material makes it ready.
        queue("u-reward-picture", material("Video", 4, 0));
        picture.loadAd();
        idle();
        assertTrue(picture.isReady());
        reward("u-reward-none").loadAd();
        idle();
        assertEquals(Arrays.asList("onAdLoaded", "onAdLoaded", "onError 40218"), events);
    }

    private final SplashAdListener splashListener = recorder(SplashAdListener.class, events);

    private VivoSplashAdApiImpl splash(MapWrapper mapWrapper) {
        VivoSplashAdApiImpl splash = new VivoSplashAdApiImpl(activity, mapWrapper, new SplashAd());
        splash.buildLoadAdConf().setSplashAdListener(splashListener);
        return splash;
    }

    @Test
    public void splashViewGoesIntoTheContentAndLeavesOnSkipOrTimeOver() {
        queue("u-splash", material("Splash", 2, 0));
        queue("u-splash", material("Splash 2", 2, 0));
        // The title from the placement map is shown in the splash view's fourth child with " Vivo
        // Ads" appended.
        splash(placement("u-splash").put("splash_ad_title_key", "My Game")).loadAd();
        idle();
        View splashView = lastChild();
        assertEquals("My Game Vivo Ads", ((TextView) ((ViewGroup) splashView).getChildAt(3)).getText().toString());
        closeButtonOf(splashView).performClick();
        assertNull(splashView.getParent());

        splash(placement("u-splash")).loadAd();
        idle();
        View second = lastChild();
        // Without a skip, the splash removes itself once SHOW_MS of looper time has passed; each
        // splash reports onDisplayed then onDismissed.
        advance(UnifiedVivoSplashAd.SHOW_MS);
        assertNull(second.getParent());
        assertEquals(Arrays.asList("onDisplayed", "onDismissed", "onDisplayed", "onDismissed"), events);
    }

    @Test
    public void splashFailureAndDestroy() {
        splash(placement("u-splash-none")).loadAd();
        idle();
        assertEquals(Arrays.asList("onError 40218"), events);

        NativeResponse ad = material("Splash", 2, 120);
        queue("u-splash-destroy", ad);
        queue("u-splash-next", material("Next", 2, 60));
        VivoSplashAdApiImpl splash = splash(placement("u-splash-destroy"));
        splash.loadAd();
        splash(placement("u-splash-next")).loadAd();
        idle();
        View next = lastChild();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Both splash views sit in content in load order, so the destroyed one is second from
        // last.
        View splashView = content.getChildAt(content.getChildCount() - 2);
        assertEquals(120, ad.getWinNotificationPrice());
        // destroyAd removes only this adapter's splash; the other stays under content.
        splash.destroyAd();
        assertNull(splashView.getParent());
        assertSame(content, next.getParent());
    }

    @Test
    public void switchRequestsAnswerLocallyOnAFailedDeviceCheckElseAskTheServer() {
        List<Object> answers = new ArrayList<>();
        RequestApiServiceV2 service = new RequestApiServiceV2();
        // Sets the answers the server will return, delivered in the order of the three calls.
        RequestApiService.setServerAnswers(false, true, 3);
        service.obtainAntiAddictedSwitch("com.game", "1.0", answers::add);
        service.obtainLoginSwitch("com.game", "1.0", answers::add);
        service.obtainCollectionGameSwitch("com.game", "1.0", answers::add);
        // Server answers arrive asynchronously: none have been delivered until the looper idles.
        assertTrue(answers.isEmpty());
        idle();
        assertEquals(Arrays.asList(false, true, 3), answers);

        answers.clear();
        // With this fingerprint the device check fails. Answers then come back synchronously,
        // without idling, as true, true and 1 instead of the server's values.
        ShadowBuild.setFingerprint("generic/sdk/generic:15/emulator");
        service.obtainAntiAddictedSwitch("com.game", "1.0", answers::add);
        // A null callback is accepted and adds nothing to answers.
        service.obtainLoginSwitch("com.game", "1.0", null);
        service.obtainLoginSwitch("com.game", "1.0", answers::add);
        service.obtainCollectionGameSwitch("com.game", "1.0", answers::add);
        assertEquals(Arrays.asList(true, true, 1), answers);
    }
}
