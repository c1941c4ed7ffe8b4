// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk, not served here; it needs the Xiaomi push service on the device): registration needs that service, so no registration id is ever given.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {
    private MiPushClient() {}

    public static void registerPush(Context context, String appId, String appKey) {}

    public static String getRegId(Context context) { return null; }

    public static void enablePush(Context context) {}

    public static void disablePush(Context context) {}

    public static void clearNotification(Context context) {}
}
