// Stand-in for the host framework's listener of its native ad templates.
package com.brirator.framework.ads.internal;

import com.brirator.framework.ads.AdError;

public interface NativeBannerListener {
    void onShowSuccess();

    void onShowFailed(AdError error);

    void onClose();

    void onClicked();
}
