/*
 * Pairs a bizId with an abstract onResult hook that receives the finished AliAuthResult.
 */
package com.dradevio.aliauthlib;

import authmodel.AliAuthResult;

public abstract class AuthCallback {

    String bizId;

    public AuthCallback(String bizId) {
        this.bizId = bizId;
    }

    public String getBizId() {
        return bizId;
    }

    public abstract void onResult(AliAuthResult authResult);
}
