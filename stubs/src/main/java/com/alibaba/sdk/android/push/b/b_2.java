// Stand-in for Aliyun mobile push (com.alibaba.sdk.android.push, not served here; its channel needs the vendor servers): the service implementation (the app reads its log flag d). Registration gives this install a
// random device id; no message ever arrives.
package com.alibaba.sdk.android.push.b;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public class b_2 implements CloudPushService {
    private boolean d = true;
    private String deviceId = "";

    @Override
    public void register(Context context, CommonCallback callback) {
        if (deviceId.isEmpty()) deviceId = UUID.randomUUID().toString().replace("-", "");
        if (callback != null) callback.onSuccess(deviceId);
    }

    @Override
    public String getDeviceId() { return deviceId; }

    @Override
    public void setDebug(boolean debug) { d = debug; }

    @Override
    public void setLogLevel(int level) {}

    @Override
    public void bindTag(int target, String[] tags, String alias, CommonCallback callback) {
        if (callback != null) callback.onSuccess("");
    }
}
