/*
 * Describes one notification channel (id, name, importance and an optional sound) and registers it
 * with NotificationManager through the static createChannel. On versions before Android 8.0 the
 * call does nothing. OppoPushProvider calls createChannel once for each channel it is given.
 */
package com.dradevio.push.basepushlib;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

public class PushChannel {

    /**
     * Package-private. The id is the key createChannel uses to check whether a channel already
     * exists.
     */
    String id;
    String name;
    /**
     * Stays IMPORTANCE_DEFAULT unless setImportance is called before createChannel runs.
     */
    int importance = NotificationManager.IMPORTANCE_DEFAULT;
    /**
     * Null means createChannel sets no custom sound on the channel.
     */
    private Uri sound = null;

    /**
     * @param channelId 渠道id
     * @param channelName 渠道名称
     */
    public PushChannel(String channelId, String channelName) {
        this.id = channelId;
        this.name = channelName;
    }

    /**
     * 渠道创建支持,根据具体的配置，来实现声音（声音提醒，其他的无声）
     *
     * @param context
     * @param channels
     */
    public static void createChannel(Context context, PushChannel channels) {
        // NotificationChannel only exists from API 26, so older devices skip the whole block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // A channel with the same id is left untouched and only an error is logged.
                // Importance or sound changed later on this object therefore never reaches a
                // channel that was already created.
                if (notificationManager.getNotificationChannel(channels.getId()) == null) {
                    NotificationChannel channel = new NotificationChannel(channels.getId(),
                            channels.getName(), channels.getImportance());

                    Uri sound = channels.getSound();
                    boolean hasSound = (sound != null);

                    // With a null sound, setSound is not called, and the channel keeps the sound
                    // the platform assigns by default.
                    if (hasSound) {
                        AudioAttributes attrs = new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
                        channel.setSound(sound, attrs);
                    }

                    notificationManager.createNotificationChannel(channel);
                } else {
                    Log.e("Finals", "渠道ID已经存在");
                }
            } catch (Exception e) {
                // Any exception is printed and swallowed, including one from a null manager, so
                // the caller cannot tell whether creation failed.
                e.printStackTrace();
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getImportance() {
        return importance;
    }

    public Uri getSound() {
        return sound;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImportance(int importance) {
        this.importance = importance;
    }

    public void setSound(Uri sound) {
        this.sound = sound;
    }

}
