/*
 * Routes the push SDK's success and failure callbacks to abstract handlers, passing along a target
 * value fixed at construction.
 */
package com.dradevio.alipush;

import com.alibaba.sdk.android.push.CommonCallback;

public abstract class PushCallback<T> implements CommonCallback {

    /**
     * Set once by the constructor and handed to both handlers.
     */
    protected T target;

    public PushCallback(T target) {
        this.target = target;
    }

    @Override
    public void onFailed(String code, String msg) {
        handleFailure(code,msg, target);
    }

    @Override
    public void onSuccess(String ret) {
        handleSuccess(ret, target);
    }

    protected abstract void handleFailure(String code,String msg,T target);

    protected abstract void handleSuccess(String ret,T target);
}
