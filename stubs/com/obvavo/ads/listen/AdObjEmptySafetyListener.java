// Stand-in for the host ad SDK's AdObjEmptySafetyListener: a platform listener that holds its adapter
// weakly and the host's listener in a holder.
package com.obvavo.ads.listen;

import com.obvavo.core.tool.ObjEmptySafety;

import java.lang.ref.WeakReference;

public abstract class AdObjEmptySafetyListener<T, L> {
    protected final WeakReference<T> adImplReference;
    protected final ObjEmptySafety<L> adListenerObjEmptySafety;

    public AdObjEmptySafetyListener(T adImpl, ObjEmptySafety<L> adListenerObjEmptySafety) {
        this.adImplReference = new WeakReference<>(adImpl);
        this.adListenerObjEmptySafety = adListenerObjEmptySafety;
    }
}
