// Stand-in for the vivo ad SDK's deep-link return information.
package com.vivo.mobilead.model;

public class BackUrlInfo {
    private final String mBackUrl;
    private final String mBtnName;

    public BackUrlInfo(String backUrl, String btnName) {
        mBackUrl = backUrl;
        mBtnName = btnName;
    }

    public String getBackUrl() {
        return mBackUrl;
    }

    public String getBtnName() {
        return mBtnName;
    }
}
