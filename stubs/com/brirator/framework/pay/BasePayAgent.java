// Stand-in for the host framework's BasePayAgent: the host's pay call reaches pay(), and onPayFinish
// hands the result back to the host's listener.
package com.brirator.framework.pay;

import android.app.Activity;

public abstract class BasePayAgent {
    private boolean mInited;
    private PayListener mPayListener;

    public interface PayListener {
        void onPayFinish(PayRequest payRequest, PayResponse payResponse);
    }

    public abstract boolean init(Activity activity);

    public abstract String getName();

    public abstract int getPayAttribute();

    public abstract String getPayType();

    protected abstract void pay(Activity activity, PayRequest payRequest, PayResponse payResponse);

    protected void onInitFinish() {
        mInited = true;
    }

    public boolean isInited() {
        return mInited;
    }

    public void startPay(Activity activity, PayRequest payRequest, PayListener listener) {
        mPayListener = listener;
        pay(activity, payRequest, new PayResponse());
    }

    protected void onPayFinish(PayRequest payRequest, PayResponse payResponse) {
        if (mPayListener != null) {
            mPayListener.onPayFinish(payRequest, payResponse);
        }
    }
}
