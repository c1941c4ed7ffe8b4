// Stand-in for Aliyun real-person verification (com.alibaba.security, not served here; needs the camera and the vendor servers): told when verification ends.
package com.alibaba.security.realidentity;

public abstract class RPEventListener {
    public abstract void onFinish(RPResult result, String code, String message);
}
