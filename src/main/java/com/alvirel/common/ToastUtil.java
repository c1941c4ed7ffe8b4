package com.alvirel.common;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {
    private static Toast last;

    private ToastUtil() {
    }

    public static void show(Context context, String message, int duration) {
        show(context, message, duration, false);
    }

    /** With replacePrevious the toast still on screen from here is cancelled first. */
    public static void show(Context context, String message, int duration, boolean replacePrevious) {
        if (replacePrevious && last != null) {
            last.cancel();
        }
        last = Toast.makeText(context, message, duration);
        last.show();
    }
}
