// Stand-in for the vivo ad SDK's interstitial request parameters.
package com.vivo.mobilead.interstitial;

public class InterstitialAdParams {
    private final String mPositionId;

    private InterstitialAdParams(String positionId) {
        mPositionId = positionId;
    }

    public String getPositionId() {
        return mPositionId;
    }

    public static class Builder {
        private final InterstitialAdParams mParams;

        public Builder(String positionId) {
            mParams = new InterstitialAdParams(positionId);
        }

        public InterstitialAdParams build() {
            return mParams;
        }
    }
}
