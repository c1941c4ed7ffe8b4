/*
 * Listener for request outcomes; failures carry an integer code and optional throwable.
 */
package com.dradevio.unicorn.impl;

public interface ResultCallback {
    public void onSuccess();

    public void onFailed(int code, Throwable exception);
}
