package com.obvavo.vivoAdapter.ad;

import com.obvavo.ads.AdType;
import com.obvavo.ads.core.AdError;

/**
 * vivo 广告加载的公共方法
 */
public class VivoAdLoader {

    //vivo 的一份广告素材只计一次有效展示
    private static final int VIVO_AD_MAXIMUM_EFFECTIVE_SHOW_COUNT = 1;

    /**
     * The code and message pass through unchanged into the host's AdError.
     */
    public static AdError buildVivoAdError(int code, String msg) {
        return new AdError(code, msg);
    }

    /**
     * The type may be null; every type reads the same limit.
     */
    public static int readVivoAdMaximumEffectiveShowCount(AdType adType) {
        return VIVO_AD_MAXIMUM_EFFECTIVE_SHOW_COUNT;
    }
}
