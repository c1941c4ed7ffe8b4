/*
 * Handles the push registration outcome. On success and on failure alike, it first broadcasts the
 * current device id on DEVICE_ACTION with Finals_Type 1. It then forwards the outcome unchanged to
 * the optional PushCallback.
 */
package com.dradevio.alipush.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.CommonCallback;
import com.dradevio.alipush.PushCallback;
import com.dradevio.alipush.PushConfig;
import com.dradevio.alipush.PushManager;

public class DeviceIdCallback implements CommonCallback{

    private Context context;
    private PushCallback<?> callback;

    public DeviceIdCallback(Context context,PushCallback<?> callback) {
        this.context = context;
        this.callback = callback;
    }

    private void broadcastDeviceId() {
        String deviceId = PushManager.getDeviceId();
        // An empty id, which PushManager.getDeviceId returns when no service is available, sends
        // no broadcast and is only logged.
        if (!TextUtils.isEmpty(deviceId)) {
            Intent intent = new Intent(PushConfig.DEVICE_ACTION);
            intent.setPackage(context.getPackageName());
            intent.putExtra("Finals_Type", 1);
            intent.putExtra("Token", deviceId);
            context.sendBroadcast(intent);
        } else {
            Log.d("Finals", "设备ID为空");
        }
    }

    @Override
    public void onFailed(String code, String msg) {
        // Broadcasting even on failure lets listeners receive any device id the SDK already holds.
        broadcastDeviceId();

        if(this.callback != null) {
            this.callback.onFailed(code, msg);
        }
    }

    @Override
    public void onSuccess(String ret) {
        broadcastDeviceId();

        if(this.callback != null) {
            this.callback.onSuccess(ret);
        }
    }

}
