/*
 * Checks that one-key login can be used before a token is requested.
 */
package com.dradevio.talnoro;

import android.content.Context;

import com.dradevio.talnoro.callback.LoginCallback;
import com.dradevio.talnoro.callback.impl.AuthCallbackImpl;

import talnoro.VerifyHelper;

/**
 * 负责一键登录 SDK 的初始化，以及检查当前网络环境是否支持一键登录
 */
public class OneKeyLoginHelper {

    private Context context;

    private AuthCallbackImpl listener;

    public OneKeyLoginHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 发起一次登录流程
     */
    public void start(int osType, int timeOut, LoginCallback callback) {
        // If the SDK is not initialised, initialisation runs and AuthCallbackImpl reports the
        // outcome later, with -1 reported at once if initSdk returns false. If it is already
        // initialised, only the network check runs and the callback fires synchronously.
        if (!VerifyHelper.isInitSuccess()) {
            // 未初始化成功，立即初始化
            listener = new AuthCallbackImpl(context, timeOut, callback);
            if (!VerifyHelper.initSdk(context, osType, listener)) {
                if (callback != null) {
                    callback.onFailure(-1, "不支持一键登录");
                }
            }
        } else {
            if (VerifyHelper.checkVerifyEnable(context)) {
                // 网络环境支持，直接回调成功
                if (callback != null) {
                    callback.onSuccess("", "");
                }
            } else {
                // 网络环境不支持一键登录
                if (callback != null) {
                    callback.onFailure(-1, "不支持一键登录");
                }
            }
        }
    }

    /**
     * listener is assigned only on the init path, so cancel reaches the listener from the most
     * recent initialisation, if any.
     */
    public void cancel() {
        if (listener != null) {
            listener.cancel();
        }
    }
}
