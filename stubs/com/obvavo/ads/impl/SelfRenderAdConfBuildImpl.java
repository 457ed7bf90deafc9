// Stand-in for the host ad SDK's SelfRenderAdConfBuildImpl: the config that a self-render adapter is
// loaded with.
package com.obvavo.ads.impl;

import com.obvavo.ads.SelfRenderBase;
import com.obvavo.ads.listen.MediaVideoListener;
import com.obvavo.ads.listen.SelfRenderListener;
import com.obvavo.core.tool.ObjEmptySafety;

public class SelfRenderAdConfBuildImpl implements SelfRenderBase.SelfRenderAdConfBuilder {
    private final ObjEmptySafety<SelfRenderListener> mListenerSafety = ObjEmptySafety.createEmpty();
    private final ObjEmptySafety<MediaVideoListener> mMediaVideoListenerSafety = ObjEmptySafety.createEmpty();

    @Override
    public SelfRenderBase.SelfRenderAdConfBuilder setListener(SelfRenderListener listener) {
        mListenerSafety.set(listener);
        return this;
    }

    @Override
    public SelfRenderBase.SelfRenderAdConfBuilder setMediaVideoListener(MediaVideoListener listener) {
        mMediaVideoListenerSafety.set(listener);
        return this;
    }

    public ObjEmptySafety<SelfRenderListener> getListenerSafety() {
        return mListenerSafety;
    }

    public ObjEmptySafety<MediaVideoListener> getMediaVideoListenerSafety() {
        return mMediaVideoListenerSafety;
    }
}
