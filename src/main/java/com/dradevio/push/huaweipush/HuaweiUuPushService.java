/*
 * HMS message service that forwards every callback to the JPush PluginHuaweiPlatformsService
 * before doing its own work. A new token updates HuaweiPushProvider.token, is saved under platform
 * id 3 and is logged. A received message with a non-empty data payload is passed to
 * PushStatusStore.handleMessage.
 */
package com.dradevio.push.huaweipush;

import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.service.PluginHuaweiPlatformsService;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.dradevio.push.basepushlib.PushStatusStore;

/**
 * 描述功能： 华为
 */
public class HuaweiUuPushService extends HmsMessageService {

    final PluginHuaweiPlatformsService pluginService = new PluginHuaweiPlatformsService();

    @Override
    public void onDeletedMessages() {
        pluginService.onDeletedMessages();
    }

    @Override
    public void onSendError(String message, Exception exception) {
        pluginService.onSendError(message, exception);
    }

    @Override
    public void onMessageSent(String msgId) {
        pluginService.onMessageSent(msgId);
        super.onMessageSent(msgId);
    }

    @Override
    public void onNewToken(String token) {
        pluginService.onNewToken(token);
        HuaweiPushProvider.token = token;
        PushStatusStore.saveToken(this, 3, token);
        Log.e("Finals", "新Huawei Token = " + token);
        super.onNewToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // The plugin gets the message before the null check, so it also sees null messages.
        pluginService.onMessageReceived(message);
        if (message == null) {
            Log.e("Finals", "华为消息为空");
            return;
        }
        String data = message.getData();
        // Messages with empty data are not passed on.
        if (!TextUtils.isEmpty(data)) {
            PushStatusStore.handleMessage(this, 3, data);
        }
    }
}
