// Stand-in for the host ad SDK's BannerAd and its config builder.
package com.obvavo.ads;

import com.obvavo.ads.listen.BannerAdListener;

public class BannerAd extends android.widget.FrameLayout implements Ad {
    public BannerAd(android.content.Context context) {
        super(context);
    }

    public interface BannerAdConfigBuilder extends Ad.LoadAdConf {
        BannerAdConfigBuilder setAdListener(BannerAdListener listener);
    }
}
