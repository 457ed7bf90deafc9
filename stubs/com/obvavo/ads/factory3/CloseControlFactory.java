// Stand-in for the host ad SDK's CloseControlFactory: whether an ad's close button responds this time.
// The host's strategy per ad type is set with setStrategy; without one the caller's default stands.
package com.obvavo.ads.factory3;

import com.obvavo.ads.AdType;

import java.util.HashMap;
import java.util.Map;

public class CloseControlFactory {
    public static final Companion_2 Companion_2 = new Companion_2();
    private static final CloseControlFactory S_INSTANCE = new CloseControlFactory();
    private final Map<AdType, Boolean> mStrategies = new HashMap<>();

    public static final class Companion_2 {
        public CloseControlFactory getS_INSTANCE() {
            return S_INSTANCE;
        }
    }

    public void setStrategy(AdType adType, boolean respond) {
        mStrategies.put(adType, respond);
    }

    public boolean nextStrategy(AdType adType, boolean defaultRespond) {
        Boolean respond = mStrategies.get(adType);
        return respond != null ? respond : defaultRespond;
    }
}
