// Stand-in for Huawei push (com.huawei.hms / agconnect / hmf, not served here; it needs Huawei Mobile Services): Huawei Mobile Services are not on this device, so turning push on or off fails.
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;

public class HmsMessaging {
    private HmsMessaging() {}

    public static HmsMessaging getInstance(Context context) { return new HmsMessaging(); }

    public Task<Void> turnOnPush() { return new Task<>(new IllegalStateException("HMS not available")); }

    public Task<Void> turnOffPush() { return new Task<>(new IllegalStateException("HMS not available")); }
}
