// Stand-in for the host framework's LySdk (com.brirator.framework): the plain part of the host program
// that the agents call. Not the real framework.
package com.brirator.framework;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.function.Consumer;

public class LySdk {
    private static final LySdk sInstance = new LySdk();
    private Activity mActivity;
    private Runnable mOpenExitGame;
    private Consumer<Boolean> mExitGameListener;
    private JumpMarketHandleInterface mJumpMarket;

    public interface JumpMarketCallback {
        void onJumpReturn();
    }

    public interface JumpMarketHandleInterface {
        boolean checkJumpMarket(int jumpMarketKind);

        boolean executeJumpMarket(Activity act, JumpMarketCallback jumpMarketCallback, int jumpMarketKind,
                                  String packageName, boolean isAlwaysJumpToGameCenter);
    }

    public static LySdk getInstance() {
        return sInstance;
    }

    /** Called by the host with the game's current activity. */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setOpenExitGame(Runnable openExitGame) {
        mOpenExitGame = openExitGame;
    }

    /** The host's exit request: runs the action the market agent registered, if any. */
    public boolean openExitGame(Consumer<Boolean> exitGameListener) {
        mExitGameListener = exitGameListener;
        if (mOpenExitGame == null) {
            return false;
        }
        mOpenExitGame.run();
        return true;
    }

    public void onConfirmExitGame(boolean confirm) {
        if (mExitGameListener != null) {
            mExitGameListener.accept(confirm);
        }
    }

    public void setJumpMarket(JumpMarketHandleInterface jumpMarket) {
        mJumpMarket = jumpMarket;
    }

    public JumpMarketHandleInterface getJumpMarket() {
        return mJumpMarket;
    }

    public boolean checkAppInstalled(String packageName) {
        try {
            mActivity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
