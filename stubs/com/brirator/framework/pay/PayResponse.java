// Stand-in for the host framework's PayResponse: the result, the error kind, the order number and
// the SDK's code.
package com.brirator.framework.pay;

public class PayResponse {
    public static final String RESULT_SUCCESS = "success";
    public static final String RESULT_CANCEL = "cancel";
    public static final String RESULT_FAIL = "fail";

    private String mResult;
    private String mError;
    private String mOrderNum;
    private int mSdkCode;

    public void setResultSuccess() {
        mResult = RESULT_SUCCESS;
    }

    public void setResultCancel() {
        mResult = RESULT_CANCEL;
    }

    public void setResultFail() {
        mResult = RESULT_FAIL;
    }

    public void setError_OrderNumFail_ParamError() {
        mError = "OrderNumFail_ParamError";
    }

    public void setError_OrderNumTimeout() {
        mError = "OrderNumTimeout";
    }

    public void setError_OrderNumNetError() {
        mError = "OrderNumNetError";
    }

    public void setError_SDKPayTimeout() {
        mError = "SDKPayTimeout";
    }

    public void setError_SDKInitFail() {
        mError = "SDKInitFail";
    }

    public void setOrderNum(String orderNum) {
        mOrderNum = orderNum;
    }

    public void setSdkCode(int sdkCode) {
        mSdkCode = sdkCode;
    }

    public String getResult() {
        return mResult;
    }

    public String getError() {
        return mError;
    }

    public String getOrderNum() {
        return mOrderNum;
    }

    public int getSdkCode() {
        return mSdkCode;
    }
}
