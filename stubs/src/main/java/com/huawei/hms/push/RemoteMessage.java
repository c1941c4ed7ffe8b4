// Stand-in for Huawei push (com.huawei.hms / agconnect / hmf, not served here; it needs Huawei Mobile Services): a pushed message.
package com.huawei.hms.push;

public class RemoteMessage {
    private String data;

    public String getData() { return data; }
}
