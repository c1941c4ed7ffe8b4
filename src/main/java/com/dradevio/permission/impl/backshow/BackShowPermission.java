/*
 * Handles a permission whose granted state the system does not report. Every request opens
 * PermissionBackShowActivity, and the answer comes back through a receiver that is registered just
 * before the launch. The granted state lives only in PermissionStore, as one boolean per
 * permission name. The activity writes it when the user confirms, and this class reads it with a
 * default of false.
 */
package com.dradevio.permission.impl.backshow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dradevio.permission.PermissionHandler;
import com.dradevio.permission.PermissionStore;
import com.dradevio.permission.impl.PermissionResultReceiver;

/**
 * 后台弹出界面权限
 */

public class BackShowPermission extends PermissionHandler {

    public BackShowPermission(Context context) {
        super(context);
    }

    /**
     * Returns false for any name that was never recorded, so on a fresh install the permission
     * reads as denied.
     */
    public static boolean isAllowed(Context context, String permission) {
        return PermissionStore.getInstance(context).getBoolean(permission, false);
    }

    public static boolean[] allowedStates(Context context, String[] permissions) {
        boolean[] result = new boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            result[i] = isAllowed(context, permissions[i]);
        }
        return result;
    }

    private void onSettingsReturned(Intent data, Callback2 callback) {
        clearRequest();
        String[] requested = data.getStringArrayExtra("permissions");
        boolean[] result = data.getBooleanArrayExtra("result");
        if (result == null) {
            // 页面未返回结果时读取已记录的状态
            result = allowedStates(context, requested);
        }
        notifyResult(callback, requested, result);
    }

    private void launchSettings(final String[] permissions, final Callback2 callback) {
        registerReceiver(new PermissionResultReceiver(callback) {
            @Override
            public void onReceive(Intent data, Callback2 callback) {
                onSettingsReturned(data, callback);
            }
        });

        Intent intent = PermissionBackShowActivity.createIntent(context, permissions, getRequestType());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // When the activity cannot be started, the request goes to fallbackRequest with the
            // same names and callback, and then clearRequest runs, the same cleanup
            // onSettingsReturned does on a normal return.
            fallbackRequest(permissions, callback);
            clearRequest();
        }
    }

    @Override
    public void requestPermissions(String[] permissions, String[] groups, final Callback2 callback) {
        // Nothing is checked first and groups is not used, so the page opens even when the store
        // already holds true.
        launchSettings(permissions, callback);
    }

    @Override
    public int getRequestType() {
        return 8;
    }
}
