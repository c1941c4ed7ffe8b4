package com.alvirel.common;

import android.view.View;

/** The view-holder lookup of list rows (see DeviceInfo.findView); callers cast the view. */
public final class ViewHolderUtil {
    private ViewHolderUtil() {
    }

    public static View get(View view, int id) {
        return DeviceInfo.findView(view, id);
    }
}
