/*
 * Checks and requests the permission to draw over other apps with a receiver-and-dialog flow:
 * request checks all entries, then either notifies granted at once or registers a receiver and
 * starts PermissionSystemAlertActivity, and handleResult unregisters, rechecks each entry in a
 * task and notifies. The check depends on API level: Settings.canDrawOverlays from M, a reflective
 * AppOpsManager lookup from KitKat up to M, and plain true below KitKat.
 */
package com.dradevio.permission.impl.alert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import com.dradevio.permission.PermissionHandler;
import com.dradevio.permission.impl.PermissionResultReceiver;
import com.dradevio.permission.util.ArgTask;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 悬浮窗权限
 */

@SuppressWarnings({"JavaDoc", "unchecked"})
public class OverlayPermission extends PermissionHandler {


    public OverlayPermission(Context context) {
        super(context);
    }

    // Short-circuits on the first false; an empty array counts as all granted.
    private boolean checkAll(Context context, String[] permissions) {
        boolean result = true;
        for (int i = 0; i < permissions.length; i++) {
            result = hasOverlay(context, permissions[i]);
            if (!result) {
                break;
            }
        }
        return result;
    }

    // Every entry maps to the same overlay check for the whole app.
    public static boolean hasOverlay(Context context, String permission) {
        return checkOverlayPermission(context);
    }

    // One flag per input position, with no short-circuit.
    public static boolean[] checkEach(Context context, String[] permissions) {
        boolean[] result = new boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            result[i] = hasOverlay(context, permissions[i]);
        }
        return result;
    }

    private static boolean checkOverlayPermission(Context context) {
        // Starts as true, so devices below KitKat, and any exception in the reflective path,
        // report granted.
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = Settings.canDrawOverlays(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Before API 23 the overlay op (24) is checked through AppOpsManager via reflection
            try {
                // Context.APP_OPS_SERVICE is read reflectively and its string value passed to
                // getSystemService to obtain the AppOpsManager instance.
                Class clazz = Class.forName("android.content.Context");
                Field field = clazz.getDeclaredField("APP_OPS_SERVICE");
                field.setAccessible(true);
                String value = (String) field.get(clazz);

                Method method = clazz.getMethod("getSystemService", String.class);
                Object object = method.invoke(context, value);
                
                clazz = Class.forName("android.app.AppOpsManager");
                // MODE_ALLOWED is read the same way and compared with the return of checkOp to
                // produce the result.
                field = clazz.getDeclaredField("MODE_ALLOWED");
                field.setAccessible(true);

                method = clazz.getMethod("checkOp", int.class, int.class, String.class);
                // Outside an incoming binder call Binder.getCallingUid returns the app's own uid,
                // paired here with this package's name.
                Object objAllowed = method.invoke(object, 24, Binder.getCallingUid(), context.getPackageName());
                result = (int) objAllowed == field.getInt(clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    // The outcome comes from a fresh check rather than the dialog's result, so a setting enabled
    // in system settings is seen on return.
    private void handleResult(Intent data, final Callback2 callback) {
        // Unregister before notifying so the receiver cannot deliver twice.
        unregisterReceiver();
        String[] permissions = data.getStringArrayExtra("permissions");
        runTask(new ArgTask<Callback2, String[]>(callback, permissions) {
            @Override
            public void onExecute(Callback2 callback, String[] arg) {
                boolean[] result = checkEach(OverlayPermission.this.context, arg);
                OverlayPermission.this.notifyResult(callback, arg, result);
            }
        });
    }

    private void launchActivity(String[] permissions, String[] permissionDesc, final Callback2 callback) {
        // Registered before the activity starts so no result is missed.
        registerReceiver(new PermissionResultReceiver(callback) {
            @Override
            public void onResult(Intent data, Callback2 callback) {
                handleResult(data, callback);
            }
        });
        Intent intent = PermissionSystemAlertActivity.newIntent(this.context, permissions, permissionDesc, getPermissionType());
        // Needed when starting an activity from a non-Activity context.
        if (!(this.context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            this.context.startActivity(intent);
        } catch (Exception e) {
            // When the dialog cannot be launched, every permission is reported denied and the
            // receiver is dropped.
            e.printStackTrace();
            notifyDenied(permissions, callback);
            unregisterReceiver();
        }
    }

    @Override
    public void request(String[] permissions, Callback2 callback) {
        request(permissions, null, callback);
    }

    @Override
    public void request(String[] permissions, String[] permissionDesc, Callback2 callback) {
        if (!checkAll(this.context, permissions)) {
            launchActivity(permissions, permissionDesc, callback);
        } else {
            notifyGranted(permissions, callback);
        }
    }

    @Override
    public int getPermissionType() {
        return 1;
    }
}
