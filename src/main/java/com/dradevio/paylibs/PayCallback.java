package com.dradevio.paylibs;

/**
 * Outcome of one payment channel.
 */
public interface PayCallback {
    void onSuccess();

    void onFail(int code, String errorMsg);
}
