package com.alvirel.common;

import android.view.View;

/** The view-holder lookup of list rows (see DeviceInfo.findView). */
public final class ViewHolder {
    private ViewHolder() {
    }

    public static <T extends View> T get(View view, int id) {
        return DeviceInfo.findView(view, id);
    }
}
