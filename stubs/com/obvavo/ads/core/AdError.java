// Stand-in for the host ad SDK's AdError.
package com.obvavo.ads.core;

public class AdError {
    public static final AdError AD_NOT_READY = new AdError(-1001, "ad not ready");
    public static final AdError AD_SHOWN = new AdError(-1002, "ad already shown");
    public static final AdError AD_CONTAINER_NULL = new AdError(-1003, "ad container is null");
    public static final AdError AD_ITEM_NULL = new AdError(-1004, "ad item is null");

    private final int mCode;
    private final String mMsg;

    public AdError(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }

    @Override
    public String toString() {
        return "AdError{" + mCode + ", " + mMsg + "}";
    }
}
