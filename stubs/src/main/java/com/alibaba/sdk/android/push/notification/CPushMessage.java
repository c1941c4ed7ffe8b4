// Stand-in for Aliyun mobile push (com.alibaba.sdk.android.push, not served here; its channel needs the vendor servers): a pushed message.
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {
    private String messageId, title, content;

    public CPushMessage(String messageId, String title, String content) {
        this.messageId = messageId;
        this.title = title;
        this.content = content;
    }

    public String getMessageId() { return messageId; }

    public String getTitle() { return title; }

    public String getContent() { return content; }
}
