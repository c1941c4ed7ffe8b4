// Stand-in for Tencent Cloud face verification (com.tencent.cloud.huiyansdkface, not served here; needs the camera and the vendor servers): the answer to sign-in.
package com.tencent.cloud.huiyansdkface.facelight.api.listeners;

import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;

public interface WbCloudFaceVerifyLoginListener {
    void onLoginSuccess();

    void onLoginFailed(WbFaceError error);
}
