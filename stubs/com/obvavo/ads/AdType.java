// Stand-in for the host ad SDK's ad types.
package com.obvavo.ads;

public enum AdType {
    INTERSTITIAL_AD,
    INTERSTITIAL_VIDEO_AD
}
