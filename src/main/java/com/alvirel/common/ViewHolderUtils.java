package com.alvirel.common;

import android.view.View;

/** The view-holder lookup of list rows (see DeviceInfo.findView), typed by the receiving variable. */
public final class ViewHolderUtils {
    private ViewHolderUtils() {
    }

    public static <T extends View> T get(View view, int id) {
        return DeviceInfo.findView(view, id);
    }
}
