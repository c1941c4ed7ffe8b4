/*
 * Handles device broadcasts and passes them to two empty hooks that a subclass overrides. Only the
 * one action gets through. The integer extra Finals_Type then picks the hook: 1 passes the Token
 * string, and 2 passes the device id, success flag, code and message. A missing type reads as 0
 * and is dropped, like any value other than 1 or 2.
 */
package com.dradevio.alipush.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class UuAliParentDeviceReceiver extends BroadcastReceiver {

    public UuAliParentDeviceReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null context or intent ends handling without any call.
        if (context == null || intent == null) {
            return;
        }
        // Any broadcast whose action is not "com.dradevio.alipush.DEVICE" is ignored.
        if (!TextUtils.equals(intent.getAction(), "com.dradevio.alipush.DEVICE")) {
            return;
        }
        int type = intent.getIntExtra("Finals_Type", 0);
        if (type == 1) {
            // 收到 Token
            String token = intent.getStringExtra("Token");
            onTokenReceived(context, token);
        } else if (type == 2) {
            // 收到 设备相关操作结果
            int deviceId = intent.getIntExtra("Id", 0);
            boolean success = intent.getBooleanExtra("Success", false);
            String errorCode = intent.getStringExtra("Code");
            String errorMsg = intent.getStringExtra("Message");
            // Missing extras arrive as 0, false and null, so a result without Success counts as a
            // failure.
            onDeviceResult(context, deviceId, success, errorCode, errorMsg);
        }
    }

    protected void onTokenReceived(Context context, String token) {
    }

    protected void onDeviceResult(Context context, int deviceId, boolean success, String errorCode, String errorMessage) {
    }
}
