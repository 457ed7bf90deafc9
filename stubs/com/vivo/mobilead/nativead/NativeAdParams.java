// Stand-in for the vivo ad SDK's native request parameters.
package com.vivo.mobilead.nativead;

public class NativeAdParams {
    private final String mPositionId;

    private NativeAdParams(String positionId) {
        mPositionId = positionId;
    }

    public String getPositionId() {
        return mPositionId;
    }

    public static class Builder {
        private final NativeAdParams mParams;

        public Builder(String positionId) {
            mParams = new NativeAdParams(positionId);
        }

        public NativeAdParams build() {
            return mParams;
        }
    }
}
