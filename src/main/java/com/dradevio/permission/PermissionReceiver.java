package com.dradevio.permission;

import android.content.Intent;

/** Result hand-over of a permission screen: an intent with "permissions" and "result" extras. */
public final class PermissionReceiver {
    private PermissionReceiver() {
    }

    public interface ResultListener {
        void onResult(Intent intent);
    }
}
