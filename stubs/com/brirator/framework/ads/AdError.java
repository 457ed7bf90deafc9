// Stand-in for the host framework's AdError: the host's code, with the ad SDK's own code and message.
package com.brirator.framework.ads;

public class AdError {
    private final int mCode;
    private final String mMsg;
    private int mSdkCode;
    private String mSdkMsg;

    public AdError(int code) {
        this(code, "");
    }

    public AdError(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    public void setSdkCode(int sdkCode) {
        mSdkCode = sdkCode;
    }

    public void setSdkMsg(String sdkMsg) {
        mSdkMsg = sdkMsg;
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }

    public int getSdkCode() {
        return mSdkCode;
    }

    public String getSdkMsg() {
        return mSdkMsg;
    }

    @Override
    public String toString() {
        return "AdError{" + mCode + ", " + mMsg + ", sdk " + mSdkCode + ", " + mSdkMsg + "}";
    }
}
