// Stand-in for the host ad SDK's SelfRenderAdApi: what the host calls on a SelfRenderAd adapter.
package com.obvavo.ads.api;

import com.obvavo.ads.AdType;
import com.obvavo.ads.SelfRenderBase;
import com.obvavo.core.tool.ObjEmptySafety;

public interface SelfRenderAdApi {
    void loadAd();

    SelfRenderBase.SelfRenderAdConfBuilder buildLoadAdConf();

    ObjEmptySafety<SelfRenderBase.SelfRenderData> getSelfRenderData();

    AdType getAdType();
}
