/*
 * Chooses one vendor push provider for the device and keeps it in the static client that every
 * method reads. The checks run in the order Huawei, Xiaomi, Vivo, Oppo, and the first provider
 * whose isSupported check passes is used. initPush fills that provider's arguments and, for Oppo
 * only, its notification channels, then creates the channels and registers. Until initPush has set
 * client, the accessors return -1, an empty token or false, and attachActivity does nothing.
 */
package com.milanix.beltanex.worker.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.dradevio.push.basepushlib.PushChannel;
import com.dradevio.push.basepushlib.PushProvider;
import com.dradevio.push.huaweipush.HuaweiPushProvider;
import com.dradevio.push.oppopush.OppoPushProvider;
import com.dradevio.push.vivopush.VivoPushProvider;
import com.dradevio.push.xiaomipush.XiaomiPushProvider;
import com.dradevio.system.app.UuApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushHelper {
    /**
     * Written only by initPush and never cleared, so it stays null when no provider is supported.
     */
    static PushProvider client;
    public static boolean registered = false;

    public static int getPushType() {
        return client != null ? client.getPlatformId() : -1;
    }

    public static String getPushToken() {
        return client != null ? client.getToken() : "";
    }

    /**
     * Returns true when client is set after the checks. Huawei and Vivo register with an empty
     * argument map, and every provider except Oppo gets an empty channel list.
     */
    public static boolean initPush(Context context) {
        Map<String, String> args = new HashMap<>();
        List<PushChannel> channels = new ArrayList<>();
        boolean result = false;
        if (HuaweiPushProvider.isSupported(context)) {
            client = new HuaweiPushProvider(context);
        } else if (XiaomiPushProvider.isSupported(context)) {
            String APP_ID = "YOUR_XIAOMI_APP_ID";
            String APP_KEY = "YOUR_XIAOMI_APP_KEY";
            args.put("AppId", APP_ID);
            args.put("AppKey", APP_KEY);
            client = new XiaomiPushProvider(context);
        } else if (VivoPushProvider.isSupported(context)) {
            client = new VivoPushProvider(context);
        } else if (OppoPushProvider.isSupported(context)) {
            String APP_KEY = "YOUR_OPPO_APP_KEY";
            String APP_SECRET = "YOUR_OPPO_APP_SECRET";
            args.put("AppKey", APP_KEY);
            args.put("AppSecret", APP_SECRET);
            addChannels(channels);
            client = new OppoPushProvider(context);
        }
        if (client != null) {
            client.createChannels(channels);
            client.register(args);
            result = true;
        }
        return result;
    }


    public static boolean isPushReady() {
        return client != null;
    }


    /**
     * Passes the activity to the chosen provider; it does nothing until initPush has set a client.
     */
    public static void attachActivity(Activity activity) {
        if (client != null) {
            client.initWithActivity(activity);
        }
    }

    /**
     * Adds two high-importance channels, each using the system default ringtone as its sound.
     */
    private static void addChannels(List<PushChannel> channelList) {
        PushChannel highChannel = new PushChannel("uu_freight_oppo", "活动通知");
        highChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        highChannel.setSound(Settings.System.DEFAULT_RINGTONE_URI);
        channelList.add(highChannel);

        highChannel = new PushChannel("uu_freight_order", "UU订单通知");
        highChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        highChannel.setSound(Settings.System.DEFAULT_RINGTONE_URI);
        channelList.add(highChannel);
    }

    public static void refreshPushToken(UuApplication application) {
        if (client != null) {
            String token = client.getToken();
            int platformId = client.getPlatformId();
            TextUtils.isEmpty(token);
        }
    }
}
