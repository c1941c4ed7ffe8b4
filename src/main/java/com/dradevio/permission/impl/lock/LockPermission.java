/*
 * Mirrors BackShowPermission, but uses request type 6 and PermissionLockActivity. Every request
 * opens that page. The granted state is whatever PermissionStore holds for each permission name,
 * and false when nothing is set.
 */
package com.dradevio.permission.impl.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dradevio.permission.PermissionHandler;
import com.dradevio.permission.PermissionStore;
import com.dradevio.permission.impl.PermissionResultReceiver;

/**
 * 锁定应用权限
 */

public class LockPermission extends PermissionHandler {

    public LockPermission(Context context) {
        super(context);
    }

    /**
     * Example: with nothing stored for a name this returns false. After the negative button in
     * PermissionLockActivity, it returns true, but only for permissions[0].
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
        // If a name was stored by the activity's negative button, the fallback turns a missing
        // result into true; a name that was never set gives false.
        notifyResult(callback, requested, result);
    }

    private void launchSettings(final String[] permissions, final Callback2 callback) {
        registerReceiver(new PermissionResultReceiver(callback) {
            @Override
            public void onReceive(Intent data, Callback2 callback) {
                onSettingsReturned(data, callback);
            }
        });

        Intent intent = PermissionLockActivity.createIntent(context, permissions, getRequestType());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // A launch failure is passed to fallbackRequest with the original names and callback,
            // and only then does clearRequest run.
            fallbackRequest(permissions, callback);
            clearRequest();
        }
    }

    @Override
    public void requestPermissions(String[] permissions, String[] groups, final Callback2 callback) {
        // groups is not used and nothing is checked first, so the page still appears when true is
        // already stored.
        launchSettings(permissions, callback);
    }

    @Override
    public int getRequestType() {
        return 6;
    }
}
