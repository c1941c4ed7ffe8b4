package com.alvirel.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens the messaging app on a new message; null when it opened, else the error. */
public final class SmsLauncher {
    private SmsLauncher() {
    }

    public static LaunchError open(Context context, String phone) {
        return openWithText(context, phone, "", "");
    }

    /** The message text is prefix followed by body. */
    public static LaunchError openWithText(Context context, String phone, String prefix, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phone == null ? "" : phone)));
        intent.putExtra("sms_body", (prefix == null ? "" : prefix) + (body == null ? "" : body));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return null;
        } catch (Exception e) {
            return new LaunchError(String.valueOf(e));
        }
    }
}
