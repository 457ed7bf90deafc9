// Stand-in for the host ad SDK's MapWrapper: the settings of one ad placement, read with a default.
package com.obvavo.core.tool;

import java.util.HashMap;
import java.util.Map;

public class MapWrapper {
    private final Map<String, Object> mMap = new HashMap<>();

    public MapWrapper put(String key, Object value) {
        mMap.put(key, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T opt(String key, T defaultValue) {
        Object value = mMap.get(key);
        return value != null ? (T) value : defaultValue;
    }
}
