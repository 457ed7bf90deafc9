// Stand-in for the host framework's splash activity, into which an agent loads its splash ad.
package com.brirator.framework.ads.internal;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class SplashAdActivity extends Activity {
    private static final Map<Integer, IShowSplashCallback> sCallbacks = new HashMap<>();
    private static int sNextId;

    public static int putCallback(IShowSplashCallback callback) {
        sCallbacks.put(++sNextId, callback);
        return sNextId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IShowSplashCallback callback = sCallbacks.remove(getIntent().getIntExtra("id", -1));
        if (callback == null) {
            finish();
            return;
        }
        callback.show(this);
    }

    public void onShowSuccess() {
        // The host keeps its splash up until the agent closes it; nothing else to do here.
    }

    public void close() {
        finish();
    }
}
