/*
 * Adapts the OCR SDK's login listener to OcrLoginCallback so that OcrHelper can pass a lambda. A
 * success reports empty strings for code and message, a failure passes the SDK's code and message
 * through, and a null callback drops both.
 */
package com.dradevio.tencent.ocr.impl;

import com.tencent.cloud.huiyansdkocr.WbCloudOcrSDK;

public class OcrLoginAdapter implements WbCloudOcrSDK.OcrLoginListener {
    public interface OcrLoginCallback {
        void onResult(boolean result, String errorcode, String message);
    }

    OcrLoginCallback callback;

    public OcrLoginAdapter(OcrLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLoginFailed(String code, String msg) {
        if (callback != null) {
            callback.onResult(false, code, msg);
        }
    }

    @Override
    public void onLoginSuccess() {
        if (callback != null) {
            callback.onResult(true, "", "");
        }
    }
}
