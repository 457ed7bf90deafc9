/*
 * Tests VivoMarketAgent against the platform's union SDK, whose pay result a test can set, and a
 * local PayServer. setUp starts the pay server, points the Vivo_payUrl setting at it, sets the app
 * and cp ids and runs applicationOnCreate, so each test starts with the SDK inited. tearDown stops
 * the server and sets the SDK's pay result back to -1. The tests cover SDK start, the exit dialog,
 * jumps to the game center or store app and the return from them, and payment. Payment orders from
 * the pay server, then pays through the SDK and maps its result code to a PayResponse.
 */
package com.brirator.plugins.market;

import static com.brirator.plugins.HostTestSupport.hostActivity;
import static com.brirator.plugins.HostTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.brirator.framework.LySdk;
import com.brirator.framework.pay.PayRequest;
import com.brirator.framework.pay.PayResponse;
import com.brirator.framework.utils.SysConfig;
import com.brirator.payserver.PayServer;
import com.sun.net.httpserver.HttpServer;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VivoMarketAndPayAgentTest {
    private final PayServer payServer = new PayServer();
    private Activity activity;
    private String payUrl;

    @Before
    public void setUp() throws Exception {
        activity = hostActivity();
        // The returned URL is kept so tests can rewrite its path.
        payUrl = payServer.start(0);
        SysConfig.setProperty("Vivo_payUrl", payUrl);
        SysConfig.setProperty("Vivo_appId", "vivo-app");
        SysConfig.setProperty("Vivo_cpId", "cp-1");
        VivoMarketAgent.getInstance().applicationOnCreate(activity.getApplication());
    }

    @After
    public void tearDown() {
        payServer.stop();
        // -1 is the code payOrdersFromThePayServerThenPaysWithTheUnionSdk expects when it has not
        // set a result.
        VivoUnionSDK.setPayResultForTest(-1);
    }

    /**
     * Registers the package with Robolectric's package manager, so the agent sees it as installed.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void unionSdkStartsOnlyWithAnAppIdSetting() {
        assertTrue(VivoMarketAgent.getInstance().isSdkInited());
        assertEquals("vivo-app", VivoUnionSDK.getInitedAppId());

        // Without the app id setting, a fresh agent does not start the SDK.
        SysConfig.setProperty("Vivo_appId", null);
        VivoMarketAgent agent = new VivoMarketAgent();
        agent.applicationOnCreate((Application) activity.getApplicationContext());
        assertFalse(agent.isSdkInited());
    }

    @Test
    public void exitGameDialogCancelGoesBackToTheGame() {
        new VivoMarketAgent().init(activity);
        List<Boolean> confirmed = new ArrayList<>();
        assertTrue(LySdk.getInstance().openExitGame(confirmed::add));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The negative button keeps the game running: the callback gets false once the looper has
        // run the click's work.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(List.of(false), confirmed);
    }

    @Test
    public void jumpToMarketChecksInstalledStoresAndReturnsOnce() {
        VivoMarketAgent agent = new VivoMarketAgent();
        agent.init(activity);
        LySdk.JumpMarketHandleInterface jump = LySdk.getInstance().getJumpMarket();
        // Kind 0 turns true only once the game center package is installed; after that, kind 1
        // stays false and kind 2 is true.
        assertFalse(jump.checkJumpMarket(0));
        install("com.vivo.game");
        assertTrue(jump.checkJumpMarket(0));
        assertFalse(jump.checkJumpMarket(1));
        assertTrue(jump.checkJumpMarket(2));

        int[] returns = {0};
        // Kind 4 starts the game center for a result, with a deep link that names the game, and
        // leaves out FLAG_ACTIVITY_NEW_TASK so the result can come back to this activity.
        assertTrue(jump.executeJumpMarket(activity, () -> returns[0]++, 4, "com.game", false));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.vivo.game", started.intent.getPackage());
        assertEquals("vivogame://game.vivo.com/openjump?pkgName=com.game&j_type=1", started.intent.getDataString());
        assertEquals(0, started.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // A result with another request code is ignored, and the matching code runs the return
        // callback only once even when delivered twice: returns ends at 1.
        agent.onActivityResult(activity, started.requestCode + 1, 0, null);
        agent.onActivityResult(activity, started.requestCode, 0, null);
        agent.onActivityResult(activity, started.requestCode, 0, null);
        assertEquals(1, returns[0]);

        // Kind 1 goes to the store package with a details link; kind 5 is refused.
        assertTrue(jump.executeJumpMarket(activity, () -> { }, 1, "com.game", false));
        Intent store = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.bbk.appstore", store.getPackage());
        assertEquals("vivomarket://details?id=com.game", store.getDataString());
        assertFalse(jump.executeJumpMarket(activity, () -> { }, 5, "com.game", false));
    }

    @Test
    public void jumpKindsFallBackToTheOtherStoreOrTellTheUser() {
        new VivoMarketAgent().init(activity);
        LySdk.JumpMarketHandleInterface jump = LySdk.getInstance().getJumpMarket();
        // checkActivities(true) makes Robolectric start only intents that resolve, and only the
        // game center deep link is given a resolving activity.
        shadowOf(activity.getApplication()).checkActivities(true);
        install("com.vivo.game");
        Intent gameCenter = new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("vivogame://game.vivo.com/openjump?pkgName=com.game&j_type=1"));
        gameCenter.setPackage("com.vivo.game");
        android.content.pm.ResolveInfo resolveInfo = new android.content.pm.ResolveInfo();
        resolveInfo.activityInfo = new android.content.pm.ActivityInfo();
        resolveInfo.activityInfo.packageName = "com.vivo.game";
        resolveInfo.activityInfo.name = "GameCenter";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(gameCenter, resolveInfo);

        assertTrue(jump.executeJumpMarket(activity, () -> { }, 3, "com.game", false));
        assertEquals("com.vivo.game", shadowOf(activity).getNextStartedActivityForResult().intent.getPackage());
        // Kind 1 finds no store activity that resolves, so it returns false and tells the user
        // with a toast.
        assertFalse(jump.executeJumpMarket(activity, () -> { }, 1, "com.game", false));
        assertEquals("您的手机没有安装VIVO应用商店", ShadowToast.getTextOfLatestToast());
    }

    private PayResponse pay(PayRequest request) throws InterruptedException {
        PayResponse[] finished = new PayResponse[1];
        VivoMarketAgent.getInstance().pay(activity, request, (payRequest, payResponse) -> finished[0] = payResponse);
        // The order request goes over HTTP to the pay server, so this polls up to 200 times with
        // 25 ms sleeps, about 5 seconds, and idles the main looper each round so the result
        // callback can be delivered.
        for (int i = 0; i < 200 && finished[0] == null; i++) {
            Thread.sleep(25);
            idle();
        }
        assertNotNull("pay did not finish", finished[0]);
        return finished[0];
    }

    private static PayRequest gem() {
        // The expected order amount "600" below comes from this 6.0 price.
        return new PayRequest("gem-60", "60 gems", "a pile of gems", 6.0f, 1, "", "user-1");
    }

    @Test
    public void payOrdersFromThePayServerThenPaysWithTheUnionSdk() throws Exception {
        PayResponse unpaid = pay(gem());
        assertEquals(PayResponse.RESULT_CANCEL, unpaid.getResult());
        assertEquals(-1, unpaid.getSdkCode());
        // With the default pay result of -1 the payment comes back as a cancel, yet the pay server
        // has already issued an order number starting with LY.
        assertTrue(unpaid.getOrderNum().startsWith("LY"));
        VivoPayInfo payInfo = VivoUnionSDK.getLastPayInfo();
        // The SDK order number is the host order number with VIVO in front; the amount 6.0 becomes
        // "600", and the signature is 64 characters long.
        assertEquals("VIVO" + unpaid.getOrderNum(), payInfo.getCpOrderNo());
        assertEquals("600", payInfo.getOrderAmount());
        assertEquals("vivo-app", payInfo.getAppId());
        assertEquals(64, payInfo.getVivoSignature().length());

        VivoUnionSDK.setPayResultForTest(0);
        assertEquals(PayResponse.RESULT_SUCCESS, pay(gem()).getResult());
    }

    @Test
    public void payResultCodesMapAsTheAgentSays() throws Exception {
        // Each row holds the SDK pay result code, the expected PayResponse result, and the
        // expected error name, which is null for a cancel.
        Object[][] cases = {
                {6001, PayResponse.RESULT_CANCEL, null},
                {-3, PayResponse.RESULT_FAIL, "OrderNumFail_ParamError"},
                {-6, PayResponse.RESULT_FAIL, "OrderNumFail_ParamError"},
                {-4, PayResponse.RESULT_FAIL, "SDKPayTimeout"},
                {-2, PayResponse.RESULT_FAIL, "SDKInitFail"},
        };
        for (Object[] expected : cases) {
            VivoUnionSDK.setPayResultForTest((Integer) expected[0]);
            PayResponse response = pay(gem());
            assertEquals(expected[1], response.getResult());
            assertEquals(expected[2], response.getError());
            // The raw SDK code is passed through on every response.
            assertEquals(expected[0], response.getSdkCode());
        }
    }

    @Test
    public void payServerErrorsEndThePayment() throws Exception {
        // An empty product id makes the pay server refuse the order: OrderNumFail_ParamError and
        // no order number.
        PayResponse noProduct = pay(new PayRequest("", "nothing", "", 6.0f, 1, "", ""));
        assertEquals("OrderNumFail_ParamError", noProduct.getError());
        assertNull(noProduct.getOrderNum());

        // A path the server does not serve ends in OrderNumNetError.
        SysConfig.setProperty("Vivo_payUrl", payUrl.replace("/api/pay/vivo", "/missing"));
        assertEquals("OrderNumNetError", pay(gem()).getError());

        HttpServer gateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        gateway.createContext("/", exchange -> {
            // A gateway that answers 504 with no body makes the agent report OrderNumTimeout.
            exchange.sendResponseHeaders(504, -1);
            exchange.close();
        });
        gateway.start();
        try {
            SysConfig.setProperty("Vivo_payUrl", "http://127.0.0.1:" + gateway.getAddress().getPort() + "/api/pay/vivo");
            PayResponse timeout = pay(gem());
            assertEquals(PayResponse.RESULT_FAIL, timeout.getResult());
            assertEquals("OrderNumTimeout", timeout.getError());
        } finally {
            // Stopped in finally, so the port is freed even when an assert fails.
            gateway.stop(0);
        }
    }
}
