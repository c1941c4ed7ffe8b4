/*
 * Adapts the Alibaba push MessageReceiver so that subclasses see plain pushed messages through one
 * abstract callback. Each of the five notification callbacks is overridden with an empty body, so
 * those events do nothing here unless a subclass overrides them itself.
 */
package com.dradevio.alipush.reciver;

import android.content.Context;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public abstract class UuAliParentMessageReceiver extends MessageReceiver {

    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        // A null message is dropped without calling onMessageReceived.
        if (cPushMessage != null) {
            // No subtitle is read from the message, so the subtitle argument is the empty string
            // on every call.
            onMessageReceived(context, cPushMessage.getTitle(), "", cPushMessage.getContent(), cPushMessage.getMessageId());
        }
    }

    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {

    }

    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extra) {

    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extra) {

    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {

    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {

    }

    /**
     * 收到普通推送消息触发
     * @param context   上下文
     * @param title     消息名称
     * @param subTitle  副消息名称
     * @param content   推送内容
     * @param messageId 消息ID
     */
    public abstract void onMessageReceived(Context context, String title, String subTitle, String content, String messageId);


}
