/*
 * Adapts the face-verification SDK's login listener to FaceLoginCallback. A failure passes the
 * error's code and description, a success passes true with empty strings rather than nulls, and a
 * null callback drops either event.
 */
package com.dradevio.tencent.auth.impl;

import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;

public class FaceLoginListener implements WbCloudFaceVerifyLoginListener {

    public interface FaceLoginCallback {
        void onResult(boolean success, String errorcode, String message);
    }

    FaceLoginCallback callback;

    public FaceLoginListener(FaceLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLoginFailed(WbFaceError error) {
        if (callback != null) {
            callback.onResult(false, error.getCode(), error.getDesc());
        }
    }

    @Override
    public void onLoginSuccess() {
        if (callback != null) {
            callback.onResult(true, "", "");
        }
    }
}
