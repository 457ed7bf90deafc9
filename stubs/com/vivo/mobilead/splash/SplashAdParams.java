// Stand-in for the vivo ad SDK's splash request parameters.
package com.vivo.mobilead.splash;

public class SplashAdParams {
    private final String mPositionId;
    private int mFetchTimeout;
    private String mAppTitle;
    private String mAppDesc;
    private int mSplashOrientation;

    private SplashAdParams(String positionId) {
        mPositionId = positionId;
    }

    public String getPositionId() {
        return mPositionId;
    }

    public int getFetchTimeout() {
        return mFetchTimeout;
    }

    public String getAppTitle() {
        return mAppTitle;
    }

    public String getAppDesc() {
        return mAppDesc;
    }

    /** 1 portrait, 2 landscape. */
    public int getSplashOrientation() {
        return mSplashOrientation;
    }

    public static class Builder {
        private final SplashAdParams mParams;

        public Builder(String positionId) {
            mParams = new SplashAdParams(positionId);
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            mParams.mFetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setAppTitle(String appTitle) {
            mParams.mAppTitle = appTitle;
            return this;
        }

        public Builder setAppDesc(String appDesc) {
            mParams.mAppDesc = appDesc;
            return this;
        }

        public Builder setSplashOrientation(int splashOrientation) {
            mParams.mSplashOrientation = splashOrientation;
            return this;
        }

        public SplashAdParams build() {
            return mParams;
        }
    }
}
