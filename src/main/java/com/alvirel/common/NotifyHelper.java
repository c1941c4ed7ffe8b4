package com.alvirel.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.milanix.beltanex.worker.utils.PendingIntentFactory;

/**
 * Builds, posts and removes the app's notifications. Each Builder names its channel, which is created on first use.
 */
public class NotifyHelper {
    private final Context context;
    private final NotificationManager manager;

    public NotifyHelper(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Type 0 is silent, any other type sounds and vibrates. The ticker shows the content cut to maxLength characters.
     * A progress of 0 or more shows a bar out of 100. Tapping opens the builder's intent.
     */
    public Notification build(Builder b) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(b.channelId) == null) {
            manager.createNotificationChannel(new NotificationChannel(b.channelId, b.channelName,
                    b.importance == 0 ? NotificationManager.IMPORTANCE_LOW : NotificationManager.IMPORTANCE_HIGH));
        }
        String ticker = b.content;
        if (ticker != null && b.maxLength > 0 && ticker.length() > b.maxLength) {
            ticker = ticker.substring(0, b.maxLength);
        }
        NotificationCompat.Builder nb = new NotificationCompat.Builder(context, b.channelId)
                .setSmallIcon(b.smallIcon)
                .setContentTitle(b.title)
                .setContentText(b.content)
                .setTicker(ticker)
                .setPriority(b.priority)
                .setAutoCancel(true)
                .setDefaults(b.type == 0 ? 0 : Notification.DEFAULT_ALL);
        if (b.intent != null) {
            nb.setContentIntent(PendingIntentFactory.INSTANCE.getActivity(context, b.id, b.intent));
        }
        if (b.progress >= 0) {
            nb.setProgress(100, b.progress, false).setOnlyAlertOnce(true);
        }
        Notification notification = nb.build();
        notification.flags |= b.flag;
        return notification;
    }

    public void notify(int id, Notification notification) {
        if (notification != null) {
            manager.notify(id, notification);
        }
    }

    public void showProgress(Builder b) {
        manager.notify(b.id, build(b));
    }

    public void cancel(int id) {
        manager.cancel(id);
    }

    public static class Builder {
        String title;
        String content;
        Intent intent;
        int type;
        int smallIcon;
        int id;
        int flag;
        String channelId;
        String channelName;
        int importance;
        int priority;
        int maxLength;
        int progress = -1;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setIntent(Intent intent) {
            this.intent = intent;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setSmallIcon(int smallIcon) {
            this.smallIcon = smallIcon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public void setImportance(int importance) {
            this.importance = importance;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public void setMaxLength(int maxLength) {
            this.maxLength = maxLength;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }
}
