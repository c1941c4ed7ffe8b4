/*
 * Adapts the SDK's RequestCallback<Void> to a ResultCallback held only through a WeakReference, so
 * a pending request does not keep the listener reachable. Once the listener is collected, results
 * are silently dropped. A failure code is forwarded with a null throwable, and an exception is
 * forwarded as code -200 with that throwable.
 */
package com.dradevio.unicorn.impl;

import com.qiyukf.nimlib.sdk.RequestCallback;

import java.lang.ref.WeakReference;

public class WeakResultCallback implements RequestCallback<Void> {

    WeakReference<ResultCallback> listenerRef;

    public WeakResultCallback(ResultCallback listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onSuccess(Void param) {
        ResultCallback listener = listenerRef.get();
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void onFailed(int code) {
        ResultCallback listener = listenerRef.get();
        if (listener != null) {
            listener.onFailed(code, null);
        }
    }

    @Override
    public void onException(Throwable exception) {
        ResultCallback listener = listenerRef.get();
        if (listener != null) {
            listener.onFailed(-200, exception);
        }
    }
}
