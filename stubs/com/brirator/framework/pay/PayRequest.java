// Stand-in for the host framework's PayRequest: one product order; the price is in yuan.
package com.brirator.framework.pay;

public class PayRequest {
    private final String mProductId;
    private final String mProductName;
    private final String mProductDesc;
    private final float mPrice;
    private final int mCount;
    private final String mUserCallbackUrl;
    private final String mUserData;

    public PayRequest(String productId, String productName, String productDesc, float price, int count,
                      String userCallbackUrl, String userData) {
        mProductId = productId;
        mProductName = productName;
        mProductDesc = productDesc;
        mPrice = price;
        mCount = count;
        mUserCallbackUrl = userCallbackUrl;
        mUserData = userData;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getProductName() {
        return mProductName;
    }

    public String getProductDesc() {
        return mProductDesc;
    }

    public float getPrice() {
        return mPrice;
    }

    /** The price in fen, as the union SDK takes it. */
    public int getPriceInt() {
        return Math.round(mPrice * 100);
    }

    public int getCount() {
        return mCount;
    }

    public String getUserCallbackUrl() {
        return mUserCallbackUrl;
    }

    public String getUserData() {
        return mUserData;
    }
}
