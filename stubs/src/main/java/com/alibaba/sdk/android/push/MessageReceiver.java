// Stand-in for Aliyun mobile push (com.alibaba.sdk.android.push, not served here; its channel needs the vendor servers): the receiver of pushed messages and notification events; a message comes in as an
// intent carrying its messageId, title and content (no notification events arrive here).
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("content")) {
            onMessage(context, new CPushMessage(intent.getStringExtra("messageId"), intent.getStringExtra("title"),
                    intent.getStringExtra("content")));
        }
    }

    protected void onMessage(Context context, CPushMessage message) {}

    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {}

    protected void onNotificationOpened(Context context, String title, String summary, String extra) {}

    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extra) {}

    protected void onNotificationReceivedInApp(Context context, String title, String summary,
                                               Map<String, String> extraMap, int openType, String openActivity,
                                               String openUrl) {}

    protected void onNotificationRemoved(Context context, String messageId) {}
}
