// Stand-in for the host framework's INativeAd: a native ad as the host's native templates render it.
package com.brirator.framework.ads;

import android.view.View;

public interface INativeAd {
    boolean isApp();

    boolean isAppInstalled();

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    String getLogoUrl();

    void onExposured(View view);

    void onClicked(View view);

    void destroy();
}
