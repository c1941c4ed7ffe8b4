package com.dradevio.push.basepushlib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alvirel.push.impl.PushDispatcher;
import com.dradevio.push.impl.PushInfo;

/**
 * Keeps the state of the vendor push channels (platform 0 Xiaomi, 1 Oppo, 2 Vivo, 3 Huawei) and
 * hands their messages on to the app.
 */
public class PushStatusStore {
    /** Delivery source of vendor pushes for PushDispatcher (0 is JPush, 1 Ali push). */
    public static final int VENDOR_SOURCE = 2;
    private static final String PREFS = "vendor_push";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Stores the token and tells VendorPushReceiver (Type 0) about it. */
    public static void saveToken(Context context, int platform, String token) {
        prefs(context).edit().putString("token_" + platform, token).apply();
        Intent intent = new Intent(context, com.dradevio.push.receiver.VendorPushReceiver.class);
        intent.putExtra("Type", 0);
        intent.putExtra("BRAND", platform);
        intent.putExtra("Token", token);
        context.sendBroadcast(intent);
    }

    public static String getToken(Context context, int platform) {
        return prefs(context).getString("token_" + platform, "");
    }

    /** Result of turning the channel on (true) or off (false) at the vendor. */
    public static void savePushState(Context context, int platform, boolean enabled) {
        prefs(context).edit().putBoolean("state_" + platform, enabled).apply();
    }

    /** Whether the app asked the vendor channel to be on. */
    public static void savePushEnabled(Context context, int platform, boolean enabled) {
        prefs(context).edit().putBoolean("enabled_" + platform, enabled).apply();
    }

    /** A pass-through message of a vendor channel: the same payload as a JPush extra. */
    public static void handleMessage(Context context, int platform, String data) {
        PushInfo info = PushInfo.Companion.parse(data, null, null, null);
        PushDispatcher.INSTANCE.dispatchPush(context, info, VENDOR_SOURCE);
    }
}
