// Stand-in for the vivo ad SDK's banner request parameters.
package com.vivo.mobilead.banner;

public class BannerAdParams {
    private final String mPositionId;
    private int mRefreshIntervalSeconds;

    public int getRefreshIntervalSeconds() {
        return mRefreshIntervalSeconds;
    }

    private BannerAdParams(String positionId) {
        mPositionId = positionId;
    }

    public String getPositionId() {
        return mPositionId;
    }

    public static class Builder {
        private final BannerAdParams mParams;

        public Builder(String positionId) {
            mParams = new BannerAdParams(positionId);
        }

        public Builder setRefreshIntervalSeconds(int refreshIntervalSeconds) {
            mParams.mRefreshIntervalSeconds = refreshIntervalSeconds;
            return this;
        }

        public BannerAdParams build() {
            return mParams;
        }
    }
}
