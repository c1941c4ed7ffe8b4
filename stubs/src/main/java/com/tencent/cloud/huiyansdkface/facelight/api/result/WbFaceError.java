// Stand-in for Tencent Cloud face verification (com.tencent.cloud.huiyansdkface, not served here; needs the camera and the vendor servers): an error.
package com.tencent.cloud.huiyansdkface.facelight.api.result;

public class WbFaceError {
    private String code, desc;

    public String getCode() { return code; }

    public void setCode(String value) { code = value; }

    public String getDesc() { return desc; }

    public void setDesc(String value) { desc = value; }
}
