/*
 * Connects the framework's market layer to the vivo union SDK and to the store and game center
 * apps. applicationOnCreate initializes the SDK when the Vivo_appId property is set. init
 * registers two handlers with LySdk: an exit flow that hands the choice to VivoUnionSDK.exit and
 * reports confirm or cancel back, and a market handler that checks for and opens the store or game
 * center detail page for a package. When a launch goes out, the caller's callback is kept, and
 * onActivityResult fires it once for the request code reserved in init. init also initializes
 * VivoPayAgent, which reads appId from this singleton.
 */
package com.brirator.plugins.market;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.brirator.framework.LyActivityLoader;
import com.brirator.framework.LySdk;
import com.brirator.framework.market.BaseMarketAgent;
import com.brirator.framework.pay.BasePayAgent;
import com.brirator.framework.utils.SysConfig;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.HashMap;

public class VivoMarketAgent extends BaseMarketAgent {
    private static final String TAG = "VivoMarketAgent";
    private static VivoMarketAgent mInstance;
    private LySdk.JumpMarketCallback mJumpMarketCallback;
    /**
     * Set only when applicationOnCreate finds a non-empty appId; separate from the isInited state
     * checked in init.
     */
    private boolean m_isSdkInited = false;
    public String appId;
    /**
     * Stays -1 until init reserves a code; onActivityResult only reacts to results carrying this
     * code.
     */
    private int mStartActivityRequestCode = -1;

    public static VivoMarketAgent getInstance() {
        if (mInstance == null) {
            mInstance = new VivoMarketAgent();
        }

        return mInstance;
    }

    public boolean isSdkInited() {
        return m_isSdkInited;
    }

    @Override
    protected BasePayAgent getPayAgent() {
        return VivoPayAgent.getInstance();
    }

    @Override
    public boolean init(Activity activity) {
        // A second init returns without registering the handlers again or initializing the pay
        // agent again.
        if (isInited()) {
            return true;
        }

        LySdk.getInstance().setOpenExitGame(new Runnable() {
            @Override
            public void run() {
                // The activity is taken from LySdk when exit is requested, not the one passed to
                // init.
                final Activity act = LySdk.getInstance().getActivity();
                VivoUnionSDK.exit(act, new VivoExitCallback() {
                    @Override
                    public void onExitCancel() {
                        LySdk.getInstance().onConfirmExitGame(false);
                    }

                    @Override
                    public void onExitConfirm() {
                        // After reporting the confirmed exit, the activity is finished and
                        // System.exit(0) ends the process; cancel only reports false.
                        LySdk.getInstance().onConfirmExitGame(true);
                        act.finish();
                        System.exit(0);
                    }
                });
            }
        });

        mStartActivityRequestCode = LyActivityLoader.getNewStartActivityRequestCode();
        LySdk.getInstance().setJumpMarket(new LySdk.JumpMarketHandleInterface() {
            @Override
            public boolean checkJumpMarket(int jumpMarketKind) {
                // Kind 0 is true when either app is installed; any kind outside 0 to 2 gives
                // false.
                boolean bRet = false;
                // 0: comment, 1: app store, 2: game center
                if (jumpMarketKind == 0) {
                    bRet = checkJumpToAppStore() || checkJumpToGameCenter();
                } else if (jumpMarketKind == 1) {
                    bRet = checkJumpToAppStore();
                } else if (jumpMarketKind == 2) {
                    bRet = checkJumpToGameCenter();
                }

                return bRet;
            }

            @Override
            public boolean executeJumpMarket(Activity act,
                                             LySdk.JumpMarketCallback jumpMarketCallback,
                                             int jumpMarketKind,
                                             String packageName,
                                             boolean isAlwaysJumpToGameCenter) {
                boolean bHandle = false;
                // 1: app store, 2: game center, 3: prefer app store, 4: prefer game center
                if (jumpMarketKind == 1) {
                    try {
                        bHandle = jumpToAppStore(act, packageName, isAlwaysJumpToGameCenter);
                        if (bHandle != true) {
                            // The toast tells the user the app store is not installed; the game
                            // center branches use a matching message.
                            Toast.makeText(act, "您的手机没有安装VIVO应用商店", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Throwable e) {
                        bHandle = false;
                    }
                } else if (jumpMarketKind == 2) {
                    try {
                        bHandle = jumpToGameCenter(act, packageName, isAlwaysJumpToGameCenter);
                        if (bHandle != true) {
                            Toast.makeText(act, "您的手机没有安装VIVO游戏中心", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Throwable e) {
                        bHandle = false;
                    }
                } else if (jumpMarketKind == 3) {
                    try {
                        bHandle = jumpToAppStore(act, packageName, isAlwaysJumpToGameCenter);
                        if (bHandle != true) {
                            bHandle = jumpToGameCenter(act, packageName, isAlwaysJumpToGameCenter);
                        }

                        if (bHandle != true) {
                            Toast.makeText(act, "您的手机没有安装VIVO应用商店", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Throwable e) {
                        bHandle = false;
                    }
                } else if (jumpMarketKind == 4) {
                    try {
                        bHandle = jumpToGameCenter(act, packageName, isAlwaysJumpToGameCenter);
                        if (bHandle != true) {
                            bHandle = jumpToAppStore(act, packageName, isAlwaysJumpToGameCenter);
                        }

                        if (bHandle != true) {
                            Toast.makeText(act, "您的手机没有安装VIVO游戏中心", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Throwable e) {
                        bHandle = false;
                    }
                }

                // The callback is kept only when a launch started, replacing any earlier pending
                // one.
                if (bHandle) {
                    mJumpMarketCallback = jumpMarketCallback;
                }
                return bHandle;
            }
        });

        onInitFinish();

        VivoPayAgent.getInstance().init(activity);

        return true;
    }

    private boolean checkJumpToAppStore() {
        // Installation checks by package name; executeJumpMarket does not call these and relies on
        // the launch failing instead.
        return LySdk.getInstance().checkAppInstalled("com.bbk.appstore");
    }

    private boolean checkJumpToGameCenter() {
        return LySdk.getInstance().checkAppInstalled("com.vivo.game");
    }

    private boolean jumpToAppStore(Activity act, String packageName, boolean isAlwaysJumpToGameCenter) {
        try {
            // try跳转应用商店应用详情页
            Uri uri = new Uri.Builder().scheme("vivomarket").authority("details").appendQueryParameter("id", packageName).build();
            Intent intent = new Intent();
            intent.setPackage("com.bbk.appstore");
            intent.setData(uri);
            HashMap<String, String> params = new HashMap<>();
            params.put("id", SysConfig.getPackageName());
            intent.putExtra("param", params);

            // startActivityForResult throws when no activity in the bound package handles the
            // intent, and the catch turns that into false; a true result only means the launch was
            // sent.
            act.startActivityForResult(intent, mStartActivityRequestCode);
            return true;
        } catch (Throwable e) {
        }

        return false;
    }

    private boolean jumpToGameCenter(Activity act, String packageName, boolean isAlwaysJumpToGameCenter) {
        try {
            // 跳转游戏中心APP详情页
            Uri uri = Uri.parse(new Uri.Builder().scheme("vivogame").authority("game.vivo.com")
                    .path("openjump").appendQueryParameter("pkgName", packageName).appendQueryParameter("j_type", "1").build().toString());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.vivo.game");
            act.startActivityForResult(intent, mStartActivityRequestCode);
            return true;
        } catch (Throwable e) {
        }

        return false;
    }

    @Override
    public void applicationOnCreate(Application app) {
        // The SDK is initialized with the configured appId and debug flag only when the property
        // is non-empty; otherwise m_isSdkInited stays false.
        appId = SysConfig.getProperty("Vivo_appId");
        if (TextUtils.isEmpty(appId) != true) {
            VivoUnionSDK.initSdk(app, appId, SysConfig.isDebug());
            m_isSdkInited = true;
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        // The callback fires once per successful jump and is then cleared, so a later result with
        // the same code does nothing.
        if (mJumpMarketCallback != null && mStartActivityRequestCode == requestCode) {
            mJumpMarketCallback.onJumpReturn();
            mJumpMarketCallback = null;
        }
    }

    @Override
    public String getName() {
        return "VivoMarket";
    }
}
