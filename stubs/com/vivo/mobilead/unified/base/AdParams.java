// Stand-in for the vivo ad SDK's unified request parameters and their builder.
package com.vivo.mobilead.unified.base;

import com.vivo.mobilead.model.BackUrlInfo;

public class AdParams {
    private final String mPositionId;
    private int mFetchTimeout = 3000;
    private String mAppTitle;
    private String mAppDesc;
    private int mSplashOrientation = 1;
    private int mVideoPolicy;
    private int mNativeExpressHeight;
    private BackUrlInfo mBackUrlInfo;

    private AdParams(String positionId) {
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

    public int getVideoPolicy() {
        return mVideoPolicy;
    }

    /** The height of a native express ad, in dp; 0 leaves it to the template. */
    public int getNativeExpressHeight() {
        return mNativeExpressHeight;
    }

    public BackUrlInfo getBackUrlInfo() {
        return mBackUrlInfo;
    }

    public static class Builder {
        private final AdParams mParams;

        public Builder(String positionId) {
            mParams = new AdParams(positionId);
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

        public Builder setVideoPolicy(int videoPolicy) {
            mParams.mVideoPolicy = videoPolicy;
            return this;
        }

        public Builder setNativeExpressHegiht(int nativeExpressHeight) {
            mParams.mNativeExpressHeight = nativeExpressHeight;
            return this;
        }

        public Builder setBackUrlInfo(BackUrlInfo backUrlInfo) {
            mParams.mBackUrlInfo = backUrlInfo;
            return this;
        }

        public AdParams build() {
            return mParams;
        }
    }
}
