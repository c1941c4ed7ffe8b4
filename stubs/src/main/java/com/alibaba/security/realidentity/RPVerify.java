// Stand-in for Aliyun real-person verification (com.alibaba.security, not served here; needs the camera and the vendor servers): verification cannot run here, so each start ends with AUDIT_NOT.
package com.alibaba.security.realidentity;

import android.content.Context;

public final class RPVerify {
    public static final String UNAVAILABLE = "-1";

    private RPVerify() {}

    public static void init(Context context) {}

    public static void start(Context context, String token, RPEventListener listener) {
        if (listener != null) listener.onFinish(RPResult.AUDIT_NOT, UNAVAILABLE, "verification is not available here");
    }
}
