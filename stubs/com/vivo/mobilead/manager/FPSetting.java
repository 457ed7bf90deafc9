// Stand-in for the vivo ad SDK's frequency settings: the minimum interval, in seconds, between a float
// icon's close and its next show. The host may set it, as the SDK's own configuration would.
package com.vivo.mobilead.manager;

public class FPSetting {
    private static final FPSetting sInstance = new FPSetting();
    private int mIconShowInterval = 30;

    public static FPSetting getInstance() {
        return sInstance;
    }

    public int getIconShowInterval() {
        return mIconShowInterval;
    }

    public void setIconShowInterval(int iconShowInterval) {
        mIconShowInterval = iconShowInterval;
    }
}
