// Stand-in for the vivo ad SDK's native listener.
package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

public interface NativeAdListener {
    void onADLoaded(List<NativeResponse> list);

    void onClick(NativeResponse nativeResponse);

    void onNoAD(AdError error);

    default void onAdShow(NativeResponse nativeResponse) {
    }
}
