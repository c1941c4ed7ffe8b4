/*
 * Requests the background-run (power saving) permission, whose state is read only from
 * PermissionStore. A request always opens PermissionSavePowerActivity, even when the store already
 * says granted. Before that, it registers a receiver that routes the dialog's reply to
 * handleResult. Descriptions are ignored.
 */
package com.dradevio.permission.impl.save;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dradevio.permission.PermissionHandler;
import com.dradevio.permission.PermissionStore;
import com.dradevio.permission.impl.PermissionResultReceiver;

/**
 * 省电权限处理 Helper。
 * <p>
 * 通过弹窗引导用户到系统的省电管理设置页面开启后台运行。
 * 权限状态存储在 PermissionStore 中。
 * </p>
 */
public class PowerSavePermissionHelper extends PermissionHandler {

    public PowerSavePermissionHelper(Context context) {
        super(context);
    }

    @Override
    public int getType() {
        // Type 5 goes into the dialog's intent as permission_type.
        return 5;
    }

    /**
     * 查询省电权限状态（委托给 PermissionStore）
     */
    public static boolean isGranted(Context context, String permission) {
        // Defaults to false, so a name that was never saved reads as not granted.
        return PermissionStore.getInstance(context).isGranted(permission, false);
    }

    /**
     * 查询多个省电权限的状态数组
     */
    public static boolean[] checkEach(Context context, String[] permissions) {
        boolean[] results = new boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            results[i] = isGranted(context, permissions[i]);
        }
        return results;
    }

    private void handleResult(Intent data, final Callback2 callback) {
        unregisterReceiver();
        String[] permissions = data.getStringArrayExtra("permissions");
        // The dialog's own result array wins. When the intent has no such array, the value is null
        // and the stored state is read instead.
        boolean[] granted = data.getBooleanArrayExtra("result");
        if (granted == null) {
            granted = checkEach(context, permissions);
        }
        deliverResult(callback, permissions, granted);
    }

    private void requestSettings(final String[] permissions, final Callback2 callback) {
        registerReceiver(new PermissionResultReceiver(callback) {
            @Override
            public void onResult(Intent data, Callback2 cb) {
                handleResult(data, cb);
            }
        });

        Intent intent = PermissionSavePowerActivity.newIntent(context, permissions, getType());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Without a running dialog no reply will come, so the receiver is removed after the
            // fallback result.
            fallbackResult(permissions, callback);
            unregisterReceiver();
        }
    }

    @Override
    public void requestPermissionsWithDescriptions(String[] permissions, String[] descriptions, final Callback2 callback) {
        requestSettings(permissions, callback);
    }
}
