// Stand-in for OPPO (HeyTap) push (com.heytap.msp.push, not served here; it needs an OPPO device): this is not
// such a device, so push is not supported and registration answers with an error.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public final class HeytapPushManager {
    public static final int NOT_SUPPORTED = -1;

    private HeytapPushManager() {}

    public static void init(Context context, boolean debug) {}

    public static boolean isSupportPush(Context context) { return false; }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (callback != null) callback.onRegister(NOT_SUPPORTED, null);
    }

    public static void unRegister() {}

    public static String getRegisterID() { return null; }

    public static void pausePush() {}

    public static void resumePush() {}
}
