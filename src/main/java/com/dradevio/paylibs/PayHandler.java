package com.dradevio.paylibs;

import android.app.Activity;

/**
 * One payment channel: pay starts it with the channel's order info, the result goes to callback.
 */
public abstract class PayHandler {
    protected Activity activity;
    protected PayCallback callback;

    public PayHandler(Activity activity, PayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public abstract void pay(String orderInfo);

    public abstract void release();
}
