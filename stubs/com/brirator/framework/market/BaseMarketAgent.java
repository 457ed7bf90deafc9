// Stand-in for the host framework's BaseMarketAgent: the host calls applicationOnCreate, init,
// onActivityResult and pay; the agent names its pay agent.
package com.brirator.framework.market;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.brirator.framework.pay.BasePayAgent;
import com.brirator.framework.pay.PayRequest;

public abstract class BaseMarketAgent {
    private boolean mInited;

    public abstract boolean init(Activity activity);

    public abstract String getName();

    protected abstract BasePayAgent getPayAgent();

    public void applicationOnCreate(Application app) {}

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}

    protected void onInitFinish() {
        mInited = true;
    }

    public boolean isInited() {
        return mInited;
    }

    public void pay(Activity activity, PayRequest payRequest, BasePayAgent.PayListener listener) {
        getPayAgent().startPay(activity, payRequest, listener);
    }
}
