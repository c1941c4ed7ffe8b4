// Stand-in for Aliyun mobile push (com.alibaba.sdk.android.push, not served here; its channel needs the vendor servers): the factory that holds the one push service.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.b.b_2;

public final class PushServiceFactory {
    private static CloudPushService service;

    private PushServiceFactory() {}

    public static synchronized void init(Context context) {
        if (service == null) service = new b_2();
    }

    public static synchronized CloudPushService getCloudPushService() {
        if (service == null) throw new IllegalStateException("PushServiceFactory.init was not called");
        return service;
    }
}
