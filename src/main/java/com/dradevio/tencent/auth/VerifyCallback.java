/*
 * Receives one face-verification outcome: success flag, order number, error code and message.
 */
package com.dradevio.tencent.auth;

public interface VerifyCallback {
    /**
     * 获取结果
     */
    void onResult(boolean success,
                  String orderNo,
                  String errorCode,
                  String errorMsg);
}
