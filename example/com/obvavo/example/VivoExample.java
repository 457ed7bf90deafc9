/*
 * Runs both integrations once, end to end, inside Robolectric on one activity, and prints every
 * host callback. It first grants permissions, sets the host settings and queues one material per
 * placement in the platform's ad manager, so each load finds an ad. The host framework's
 * VivoAdsAgent then loads and opens an interstitial, and the example closes it through the
 * dialog's view tree. The host ad SDK's VivoRewardAdApiImpl then loads and shows a reward video,
 * moves the clock past the video's length, closes it and destroys it. The main looper is idled
 * after each step, so work the step posted has run before the next step reads its result.
 */
package com.obvavo.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brirator.framework.LySdk;
import com.brirator.framework.ads.AdError;
import com.brirator.framework.ads.AdListener;
import com.brirator.framework.ads.BaseAdAgent;
import com.brirator.framework.ads.internal.AdParam;
import com.brirator.framework.utils.SysConfig;
import com.brirator.plugins.ads.VivoAdsAgent;
import com.obvavo.ads.RewardVideoAd;
import com.obvavo.ads.listen.RewardVideoAdListener;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.vivoAdapter.ad.reward.VivoRewardAdApiImpl;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.VideoPlayer;
import com.vivo.mobilead.manager.VivoAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/**
 * Plays both hosts on one activity: the host framework drives VivoAdsAgent's interstitial, and the host
 * ad SDK drives VivoRewardAdApiImpl's reward video. Each callback the hosts receive is printed.
 * Run: mvn -q test -Pexample
 */
@RunWith(RobolectricTestRunner.class)
public class VivoExample {

    /**
     * Runs every task now due on the main looper without moving the clock; time-based work needs
     * idleFor instead, as at the reward video's end.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds one material with file URLs for the icon and a single image; the material mode is
     * passed through as given.
     */
    private static NativeResponse ad(String title, int materialMode) {
        return new NativeResponse(title, "a vivo ad", "file:///icon.png", Arrays.asList("file:///image.png"),
                materialMode, 1, 0, 120);
    }

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both permissions are granted before anything is inited; the agent tests show a load
        // failing with 1001 while they are denied.
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SysConfig.init(activity);
        SysConfig.setProperty("debug", "true");
        LySdk.getInstance().setActivity(activity);
        // Material is queued under the same placement ids the two hosts ask for below: inters-1 in
        // the AdParam and reward-1 in the MapWrapper.
        VivoAdManager.getInstance().queueAd("inters-1", ad("Interstitial ad", 2));
        VivoAdManager.getInstance().queueAd("reward-1", ad("Reward video ad", 4));

        System.out.println("== host framework: VivoAdsAgent interstitial");
        VivoAdsAgent agent = VivoAdsAgent.getInstance();
        agent.init(activity);
        // The AdParam carries app id, placement id and listener; the agent tests read the loaded
        // ad back from a param's user params, which is why this one instance is passed to
        // setAdSource, loadAd and openAd.
        AdParam param = new AdParam("vivo-app-id", "inters-1", new AdListener() {
            @Override
            public void onLoadSuccess() {
                System.out.println("host: onLoadSuccess");
            }

            @Override
            public void onLoadFail(AdError error) {
                System.out.println("host: onLoadFail " + error);
            }

            @Override
            public void onShowSuccess() {
                System.out.println("host: onShowSuccess");
            }

            @Override
            public void onClose() {
                System.out.println("host: onClose");
            }
        });
        // setAdSource comes before loading; the agent tests show this is where the SDK is inited
        // with the param's app id.
        agent.setAdSource(activity, param);
        agent.loadAd(BaseAdAgent.INTERSTITIAL, activity, param);
        // Lets the load finish and report onLoadSuccess before the ad is opened.
        idle();
        agent.openAd(BaseAdAgent.INTERSTITIAL, activity, param);
        idle();
        // The interstitial is shown in a dialog whose content frame holds the ad layout as its
        // first child; the last child of that layout is clicked as the close control, which ends
        // in onClose.
        ViewGroup dialogContent = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        LinearLayout interstitialView = (LinearLayout) dialogContent.getChildAt(0);
        interstitialView.getChildAt(interstitialView.getChildCount() - 1).performClick();

        System.out.println("== host ad SDK: VivoRewardAdApiImpl");
        RewardVideoAd rewardVideoAd = new RewardVideoAd();
        // placement_id_key is the key VivoAdBase.getPlacementId reads, and it ties this adapter to
        // the reward-1 material.
        VivoRewardAdApiImpl reward = new VivoRewardAdApiImpl(activity,
                new MapWrapper().put("placement_id_key", "reward-1"), rewardVideoAd);
        // The listener is set on the load config before loadAd, so the load's callbacks have
        // somewhere to go.
        reward.buildLoadAdConf().setRewardAdListener(new RewardVideoAdListener() {
            @Override
            public void onAdLoaded(RewardVideoAd ad) {
                System.out.println("host ad SDK: onAdLoaded");
            }

            @Override
            public void onError(RewardVideoAd ad, com.obvavo.ads.core.AdError adError) {
                System.out.println("host ad SDK: onError " + adError);
            }

            @Override
            public void onRewardVideoPlayStart(RewardVideoAd ad) {
                System.out.println("host ad SDK: onRewardVideoPlayStart");
            }

            @Override
            public void onReward(RewardVideoAd ad) {
                System.out.println("host ad SDK: onReward");
            }

            @Override
            public void onRewardVideoClose(RewardVideoAd ad) {
                System.out.println("host ad SDK: onRewardVideoClose");
            }
        });
        reward.loadAd();
        idle();
        // Read after the idle, once the load has had its chance to complete.
        System.out.println("host ad SDK: isReady = " + reward.isReady());
        reward.showAd();
        idle();
        // Moves the clock by the video's full length so playback reaches its end before the close
        // click; the agent tests show a reward only once the clock has passed
        // VideoPlayer.VIDEO_MS.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VideoPlayer.VIDEO_MS));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The reward video is added to the activity's own content frame, so it is that frame's
        // newest child; its last child is clicked to close it.
        LinearLayout videoView = (LinearLayout) content.getChildAt(content.getChildCount() - 1);
        videoView.getChildAt(videoView.getChildCount() - 1).performClick();
        // Releases the reward ad once the run is over.
        reward.destroyAd();
    }
}
