// Stand-in for JPush (cn.jpush, not served here; its channel needs the vendor servers): the report of an opened notification.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static String lastOpenedMsgId;

    /** Without the vendor servers the report stays here: the last opened message id is kept. */
    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSdk) {
        lastOpenedMsgId = msgId;
    }
}
