/*
 * Receives the SDK initialisation result, with a timeout started at construction, and turns it
 * into a LoginCallback success or failure.
 */
package com.dradevio.talnoro.callback.impl;

import android.content.Context;

import cn.jiguang.verifysdk.api.RequestCallback;

import com.dradevio.talnoro.callback.LoginCallback;
import com.dradevio.talnoro.callback.TimeoutCallback;

import talnoro.VerifyHelper;

public class AuthCallbackImpl extends TimeoutCallback implements RequestCallback<String> {

    private Context context;
    /**
     * code and message are filled by onResult and read by onFailure, so they are set before
     * notifyFailure runs.
     */
    private int code;
    private String message;
    private LoginCallback callback;

    public AuthCallbackImpl(Context content, int timeout, LoginCallback callback) {
        this.context = content;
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
            // Empty msg and token: initialising yields no token. TalnoRoManager requests one next.
            callback.onSuccess("", "");
        }
    }

    @Override
    public void onResult(int code, String message) {
        this.code = code;
        this.message = message;

        // Continues only when tryFinish() returns true. 8000 is the only code treated as success
        // here. Even then, a failing network check rewrites the code to -8000 so it differs from
        // the SDK's own 8000.
        if (tryFinish()) {
            if (code == 8000) {
                // 检查当前网络环境是否支持一键登录
                if (VerifyHelper.checkVerifyEnable(context)) {
                    notifySuccess();
                } else {
                    this.code = -8000;
                    this.message = "初始化成功，当前网络环境不支持";
                    notifyFailure();
                }
            } else {
                notifyFailure();
            }
        }
    }
}
