// Stand-in for the host framework's native splash listener.
package com.brirator.framework.ads.internal;

public interface NativeSplashListener extends NativeBannerListener {
}
