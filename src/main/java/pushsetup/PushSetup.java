package pushsetup;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

/**
 * Notification look of the Ali push channel: small icon and the channel the notifications go to.
 * setup() keeps the last one and creates its channel when an id is given.
 */
public class PushSetup {
    private static PushSetup current;

    public final int smallIcon;
    public final String channelId;
    public final String channelName;
    public final String channelDescription;

    public PushSetup(int smallIcon, String channelId, String channelName, String channelDescription) {
        this.smallIcon = smallIcon;
        this.channelId = channelId;
        this.channelName = channelName;
        this.channelDescription = channelDescription;
    }

    public static PushSetup getCurrent() {
        return current;
    }

    public static void setup(Context context, PushSetup setup) {
        current = setup;
        if (context == null || setup == null || TextUtils.isEmpty(setup.channelId)
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(setup.channelId,
                setup.channelName, NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(setup.channelDescription);
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }
    }
}
