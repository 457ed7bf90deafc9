// Stand-in for the host framework's splash callback: called once the host's splash activity is up.
package com.brirator.framework.ads.internal;

public interface IShowSplashCallback {
    void show(SplashAdActivity splashActivity);
}
