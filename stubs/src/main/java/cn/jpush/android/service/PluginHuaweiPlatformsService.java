// Stand-in for JPush (cn.jpush, not served here; its channel needs the vendor servers): the Huawei channel plugin, handed the Huawei push events.
package cn.jpush.android.service;

import com.huawei.hms.push.RemoteMessage;

public class PluginHuaweiPlatformsService {
    public void onNewToken(String token) {}

    public void onMessageReceived(RemoteMessage message) {}

    public void onMessageSent(String msgId) {}

    public void onSendError(String msgId, Exception exception) {}

    public void onDeletedMessages() {}
}
