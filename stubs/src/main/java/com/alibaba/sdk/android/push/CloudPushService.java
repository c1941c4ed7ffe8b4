// Stand-in for Aliyun mobile push (com.alibaba.sdk.android.push, not served here; its channel needs the vendor servers): the push service the app registers with.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    String getDeviceId();

    void setDebug(boolean debug);

    void setLogLevel(int level);

    void bindTag(int target, String[] tags, String alias, CommonCallback callback);
}
