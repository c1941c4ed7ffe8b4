/*
 * Runs one-key login in two stages. First, OneKeyLoginHelper initialises the SDK or checks the
 * network. On success, ChainedCallback starts AuthLoginHelper with the caller's callback, so the
 * token arrives there. Failures from the first stage pass straight to the caller, and the first
 * stage's msg and token are discarded.
 */
package com.dradevio.talnoro;

import android.content.Context;

import com.dradevio.talnoro.callback.LoginCallback;

/**
 * 极光一键登录管理类 <br/>
 * 先进行一键登录初始化， 然后进行令牌获取 <br/>
 */
public class TalnoRoManager {

    private Context context;

    private OneKeyLoginHelper oneKeyLogin;

    private AuthLoginHelper authLogin;

    public TalnoRoManager(Context context) {
        this.context = context;
        oneKeyLogin = new OneKeyLoginHelper(this.context);
        authLogin = new AuthLoginHelper(this.context);
    }

    private void loginWithAuth(int osType, int timeOut, LoginCallback listener) {
        if (authLogin != null) {
            authLogin.start(osType, timeOut, listener);
        }
    }

    /**
     * 完成一键登录. 如果未初始化， 需要先进行初始化
     */
    public void login(final int osType, final int timeOut, LoginCallback listener) {
        if (oneKeyLogin != null) {
            oneKeyLogin.start(osType, timeOut, new ChainedCallback(this, osType, timeOut, listener));
        }
    }

    public void cancel() {
        if (oneKeyLogin != null) {
            oneKeyLogin.cancel();
        }
        if (authLogin != null) {
            authLogin.cancel();
        }
    }

    /**
     * Carries osType and timeOut forward so the token request uses the same values as the check.
     * Example: a passing check gives onSuccess("", ""), which calls loginWithAuth and then
     * AuthLoginHelper.start; a token result with code 2000 then reaches the caller's onSuccess
     * with message and token.
     */
    static class ChainedCallback implements LoginCallback {

        private TalnoRoManager manager;
        private int osType;
        private int timeOut;
        private LoginCallback callback;

        public ChainedCallback(TalnoRoManager manager, int osType, int timeOut, LoginCallback callback) {
            this.manager = manager;
            this.osType = osType;
            this.timeOut = timeOut;
            this.callback = callback;
        }

        @Override
        public void onSuccess(String msg, String token) {
            if (manager != null) {
                manager.loginWithAuth(osType, timeOut, callback);
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            if (callback != null) {
                callback.onFailure(code, msg);
            }
        }
    }
}
