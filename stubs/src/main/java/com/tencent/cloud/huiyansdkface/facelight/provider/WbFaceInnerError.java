// Stand-in for Tencent Cloud face verification (com.tencent.cloud.huiyansdkface, not served here; needs the camera and the vendor servers): an internal error.
package com.tencent.cloud.huiyansdkface.facelight.provider;

public class WbFaceInnerError {}
