// Stand-in for the host framework's ad listener: what an agent reports to the host for one ad.
package com.brirator.framework.ads;

public interface AdListener {
    default void onLoadSuccess() {}

    default void onLoadFail(AdError error) {}

    default void onShowSuccess() {}

    default void onShowFailed(AdError error) {}

    default void onClicked() {}

    default void onClose() {}

    default void onReward() {}
}
