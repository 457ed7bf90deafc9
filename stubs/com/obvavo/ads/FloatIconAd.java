// Stand-in for the host ad SDK's FloatIconAd and its config builder.
package com.obvavo.ads;

import com.obvavo.ads.listen.FloatIconAdListener;

public class FloatIconAd implements Ad {

    public interface FloatIconAdConfigBuilder extends Ad.LoadAdConf {
        FloatIconAdConfigBuilder setAdListener(FloatIconAdListener listener);
    }
}
