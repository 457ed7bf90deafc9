// Stand-in for the vivo union SDK's order result.
package com.vivo.unionsdk.open;

public class OrderResultInfo {
    private final String mCpOrderNo;
    private final String mTransNo;

    public OrderResultInfo(String cpOrderNo, String transNo) {
        mCpOrderNo = cpOrderNo;
        mTransNo = transNo;
    }

    public String getCpOrderNo() {
        return mCpOrderNo;
    }

    public String getTransNo() {
        return mTransNo;
    }
}
