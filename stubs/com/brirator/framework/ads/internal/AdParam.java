// Stand-in for the host framework's own IAdParamInternal, as the host builds it for an agent.
package com.brirator.framework.ads.internal;

import com.brirator.framework.ads.AdListener;

import java.util.HashMap;
import java.util.Map;

public class AdParam implements IAdParamInternal {
    private final String mAppId;
    private final String mPlacementId;
    private final AdListener mAdListener;
    private final Map<String, Object> mUserParams = new HashMap<>();

    public AdParam(String appId, String placementId, AdListener adListener) {
        mAppId = appId;
        mPlacementId = placementId;
        mAdListener = adListener;
    }

    @Override
    public String getAppId() {
        return mAppId;
    }

    @Override
    public String getAdPlacementId() {
        return mPlacementId;
    }

    @Override
    public AdListener getAdListener() {
        return mAdListener;
    }

    @Override
    public void setUserParam(String key, Object value) {
        mUserParams.put(key, value);
    }

    @Override
    public Object getUserParam(String key) {
        return mUserParams.get(key);
    }

    @Override
    public void removeUserParam(String key) {
        mUserParams.remove(key);
    }

    @Override
    public boolean getUserParamBoolean(String key, boolean defaultValue) {
        Object value = mUserParams.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }
}
