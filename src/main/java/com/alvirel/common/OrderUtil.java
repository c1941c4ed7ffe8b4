package com.alvirel.common;

import android.view.View;

/** The view-holder lookup of order rows (see DeviceInfo.findView); callers cast the view. */
public final class OrderUtil {
    private OrderUtil() {
    }

    public static View findView(View view, int id) {
        return DeviceInfo.findView(view, id);
    }
}
