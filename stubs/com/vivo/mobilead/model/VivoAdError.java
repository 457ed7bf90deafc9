// Stand-in for the vivo ad SDK's banner and interstitial error (com.vivo.mobilead.model): a code and a
// message, as the native error has them.
package com.vivo.mobilead.model;

import com.vivo.ad.model.AdError;

public class VivoAdError extends AdError {
    public VivoAdError(int errorCode, String errorMsg) {
        super(errorCode, errorMsg);
    }
}
