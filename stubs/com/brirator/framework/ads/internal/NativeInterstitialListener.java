// Stand-in for the host framework's native interstitial listener.
package com.brirator.framework.ads.internal;

public interface NativeInterstitialListener extends NativeBannerListener {
}
