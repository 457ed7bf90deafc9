package com.brirator.framework.plugins.VivoAds;

public final class R {
    private R() {
        // Empty
    }
}
