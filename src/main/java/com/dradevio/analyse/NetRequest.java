/*
 * Deprecated request wrapper that makes no network call: send ignores the body and reports success
 * to the callback at once on the calling thread. Release does nothing.
 */
package com.dradevio.analyse;

import android.content.Context;

import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionHelper;

/**
 * 日志上传网络请求封装类
 */
@Deprecated
public class NetRequest {
    private NetConnectionHelper.NetCallback callback;

    public NetRequest(Context context, NetConnectionHelper.NetCallback callback) {
        this.callback = callback;
    }

    public void send(String body) {
        if (callback != null) {
            callback.onSuccess(this, BaseNetConnection.NetResult.success());
        }
    }

    public void release() {
    }
}
