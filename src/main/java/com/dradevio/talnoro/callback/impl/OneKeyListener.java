/*
 * Receives the token request result, with a timeout started at construction, and forwards it to a
 * LoginCallback.
 */
package com.dradevio.talnoro.callback.impl;

import cn.jiguang.verifysdk.api.VerifyListener;

import com.dradevio.talnoro.callback.LoginCallback;
import com.dradevio.talnoro.callback.TimeoutCallback;

public class OneKeyListener extends TimeoutCallback implements VerifyListener {

    private int code;
    private String message;
    private String token;

    private LoginCallback callback;

    public OneKeyListener(int timeout, LoginCallback callback) {
        this.callback = callback;
        startTimeout(timeout);
    }

    @Override
    public void onTimeout() {
        if (callback != null) {
            callback.onFailure(-201, "请求超时");
        }
    }

    @Override
    protected void onFailure() {
        // 处理回调
        if (callback != null) {
            callback.onFailure(code, message);
        }
    }

    @Override
    protected void onSuccess() {
        // 处理回调
        if (callback != null) {
            callback.onSuccess(message, token);
        }
    }

    /**
     * Dropping the callback after super.cancel() makes any later report hit the null checks and do
     * nothing.
     */
    @Override
    public void cancel() {
        super.cancel();
        callback = null;
    }

    /**
     * Stores code, message and token before deciding, since onSuccess and onFailure read them.
     * Nothing is reported when tryFinish() returns false, and only code 2000 passes the token on.
     */
    @Override
    public void onResult(int code, String message, String token) {
        this.code = code;
        this.message = message;
        this.token = token;

        if (tryFinish()) {
            if (code == 2000) {
                notifySuccess();
            } else {
                notifyFailure();
            }
        }
    }
}
