// Stand-in for JPush (cn.jpush, not served here; its channel needs the vendor servers): a custom (pass-through) message.
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId, message, contentType, title, extra;
}
