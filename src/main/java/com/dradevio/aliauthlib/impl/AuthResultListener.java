/*
 * Adapts the SDK's finish event into one AliAuthResult delivery. A null or empty code or message
 * becomes an empty string, success is true only for AUDIT_PASS, and bizToken takes the callback's
 * bizId.
 */
package com.dradevio.aliauthlib.impl;

import android.text.TextUtils;

import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.dradevio.aliauthlib.AuthCallback;

import authmodel.AliAuthResult;

public class AuthResultListener extends RPEventListener {

    AuthCallback callback;

    public AuthResultListener(AuthCallback callback) {
        this.callback = callback;
    }

    private void clearCallback() {
        callback = null;
    }

    @Override
    public void onFinish(RPResult auditResult, String code, String message) {
        if (callback != null) {
            AliAuthResult authResult = new AliAuthResult();
            authResult.code = TextUtils.isEmpty(code) ? "" : code;
            authResult.message = TextUtils.isEmpty(message) ? "" : message;
            authResult.success = auditResult == RPResult.AUDIT_PASS;
            authResult.bizToken = callback.getBizId();
            callback.onResult(authResult);
        }
        // Dropping the callback after the first onFinish means any later onFinish call delivers
        // nothing.
        clearCallback();
    }
}
