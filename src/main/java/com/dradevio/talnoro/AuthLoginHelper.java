/*
 * Requests a one-key login token. start wraps the callback in a OneKeyListener with the given
 * timeout and passes it to VerifyHelper.requestToken, reporting -3 at once if the request is
 * refused. cancel stops the most recently created listener.
 */
package com.dradevio.talnoro;

import android.content.Context;

import com.dradevio.talnoro.callback.LoginCallback;
import com.dradevio.talnoro.callback.impl.OneKeyListener;

import talnoro.VerifyHelper;

/**
 * 负责一键授权登录，并返回 token
 */
public class AuthLoginHelper {

    private Context context;

    private OneKeyListener listener;

    public AuthLoginHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public void start(int osType, int timeOut, LoginCallback callback) {
        listener = new OneKeyListener(timeOut, callback);
        if (!VerifyHelper.requestToken(context, osType, listener)) {
            if (callback != null) {
                callback.onFailure(-3, "一键登录认证失败");
            }
        }
    }

    public void cancel() {
        if (listener != null) {
            listener.cancel();
        }
    }
}
