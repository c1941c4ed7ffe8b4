// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk, not served here; it needs the Xiaomi push service on the device): a pushed message.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private String content;

    public String getContent() { return content; }
}
