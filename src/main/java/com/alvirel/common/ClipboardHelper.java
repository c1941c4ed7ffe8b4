package com.alvirel.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public final class ClipboardHelper {
    private ClipboardHelper() {
    }

    /** Puts the text on the clipboard under the label, then shows the tip when there is one. */
    public static void copy(Context context, String label, String text, String tip) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null) {
            return;
        }
        manager.setPrimaryClip(ClipData.newPlainText(label, text));
        if (!TextUtils.isEmpty(tip)) {
            Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
        }
    }

    public static void copyToClipboard(Context context, String label, String text, String tip) {
        copy(context, label, text, tip);
    }

    public static void copyText(Context context, String label, String text, String tip) {
        copy(context, label, text, tip);
    }
}
