// Stand-in for the host framework's parameters of one ad: ids, the host's listener, and user params
// that an agent keeps on it between calls.
package com.brirator.framework.ads.internal;

import com.brirator.framework.ads.AdListener;

public interface IAdParamInternal extends IAdSourceParamInternal {
    String getAdPlacementId();

    AdListener getAdListener();

    void setUserParam(String key, Object value);

    Object getUserParam(String key);

    void removeUserParam(String key);

    boolean getUserParamBoolean(String key, boolean defaultValue);
}
