// Stand-in for Tencent Cloud face verification (com.tencent.cloud.huiyansdkface, not served here; needs the camera and the vendor servers): a verification result.
package com.tencent.cloud.huiyansdkface.facelight.api.result;

public class WbFaceVerifyResult {
    private boolean success;
    private String orderNo;
    private WbFaceError error;

    public boolean isSuccess() { return success; }

    public String getOrderNo() { return orderNo; }

    public WbFaceError getError() { return error; }
}
