/*
 * Handles the auto-start permission, whose grant state is a stored flag per permission string in
 * PermissionStore rather than a system query. request always registers a receiver and opens
 * PermissionAutoRunActivity; handleResult uses the result array sent back with the dialog's
 * result, or falls back to the stored flags when none came.
 */
package com.dradevio.permission.impl.auto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dradevio.permission.PermissionHandler;
import com.dradevio.permission.PermissionStore;
import com.dradevio.permission.impl.PermissionResultReceiver;

/**
 * 自启动权限
 */
@SuppressWarnings({"JavaDoc", "unchecked"})
public class AutoRunPermission extends PermissionHandler {

    public AutoRunPermission(Context context) {
        super(context);
    }

    // Reads the stored flag under this key, false when nothing has been stored.
    public static boolean isGranted(Context context, String permission) {
        return PermissionStore.getInstance(context).getBoolean(permission, false);
    }

    public static boolean[] checkEach(Context context, String[] permissions) {
        boolean[] result = new boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            result[i] = AutoRunPermission.isGranted(context, permissions[i]);
        }
        return result;
    }

    // An array under "result" is used as-is; only when it is missing are the stored flags read.
    private void handleResult(Intent data, Callback2 callback) {
        // Unregistered first so one request yields one notification.
        unregisterReceiver();
        String[] permissions = data.getStringArrayExtra("permissions");
        boolean[] result = data.getBooleanArrayExtra("result");
        if (result == null) {
            result = AutoRunPermission.checkEach(this.context, permissions);
        }
        notifyResult(callback, permissions, result);
    }

    private void launchActivity(String[] permissions, Callback2 callback) {
        // Registered before starting the dialog so its result is caught.
        registerReceiver(new PermissionResultReceiver(callback) {
            @Override
            public void onResult(Intent data, Callback2 callback) {
                handleResult(data, callback);
            }
        });
        Intent intent = PermissionAutoRunActivity.newIntent(this.context, permissions, getPermissionType());
        // Non-Activity contexts need FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(this.context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            this.context.startActivity(intent);
        } catch (Exception e) {
            // A launch failure reports every permission denied and removes the receiver.
            e.printStackTrace();
            notifyDenied(permissions, callback);
            unregisterReceiver();
        }
    }

    @Override
    public void request(String[] permissions, String[] permissionDesc, Callback2 callback) {
        launchActivity(permissions, callback);
    }

    @Override
    public int getPermissionType() {
        return 4;
    }
}
