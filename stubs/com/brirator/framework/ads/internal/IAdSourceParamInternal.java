// Stand-in for the host framework's ad source parameters.
package com.brirator.framework.ads.internal;

public interface IAdSourceParamInternal {
    String getAppId();
}
