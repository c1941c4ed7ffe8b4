/*
 * Returns true only when both checks from the vivo SDK helper pass. It returns false when either
 * check fails or throws.
 */
package com.dradevio.push.vivopush;

import android.content.Context;

import com.vivo.push.util.z_2;

/**
 * 描述功能：vivo辅助类
 */
public class VivoPushHelper {

    //检查是否支持vivo推送
    public static boolean isSupported(Context context){
        try {
            if (z_2.a(context) > 1230L && z_2.d(context)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
