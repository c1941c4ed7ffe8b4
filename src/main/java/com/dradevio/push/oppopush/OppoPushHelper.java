/*
 * Static wrappers over HeytapPushManager. init prints and swallows any exception, and isSupported
 * returns the SDK's own support check.
 */
package com.dradevio.push.oppopush;

import android.content.Context;

import com.heytap.msp.push.HeytapPushManager;

/**
 * 描述功能： oppo推送
 */
public class OppoPushHelper {

    public static void init(Context context) {
        try {
            HeytapPushManager.init(context, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //检查设备是否支持推送
    public static boolean isSupported(Context context) {
        return HeytapPushManager.isSupportPush(context);
    }
}
