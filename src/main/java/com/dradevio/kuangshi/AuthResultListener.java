/*
 * Receives a face check's outcome as a string code and message.
 */
package com.dradevio.kuangshi;

public interface AuthResultListener {

    void onSuccess(String code, String msg);

    void onFailed(String code, String msg);
}
