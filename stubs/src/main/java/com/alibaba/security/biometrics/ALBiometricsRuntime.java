// Stand-in for Aliyun real-person verification (com.alibaba.security, not served here; needs the camera and the vendor servers): the biometrics runtime's event listener slot, which the app clears.
package com.alibaba.security.biometrics;

public final class ALBiometricsRuntime {
    public static Object mALBiometricsEventListener;

    private ALBiometricsRuntime() {}
}
