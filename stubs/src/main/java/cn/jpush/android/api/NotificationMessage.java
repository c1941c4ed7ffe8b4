// Stand-in for JPush (cn.jpush, not served here; its channel needs the vendor servers): a notification.
package cn.jpush.android.api;

public class NotificationMessage {
    public String msgId, notificationTitle, notificationContent, notificationExtras;
}
