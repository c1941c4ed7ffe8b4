/*
 * Requests that this package be exempt from battery optimization. Every permission name maps to
 * the same package-wide answer from PowerManager. A request therefore finishes at once when the
 * package is already exempt. Otherwise it opens PermissionIgnoreBatteryActivity, and when that
 * page reports back through the registered receiver, the handler re-reads the live state instead
 * of using any returned array.
 */
package com.dradevio.permission.impl.battery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import com.dradevio.permission.PermissionHandler;
import com.dradevio.permission.impl.PermissionResultReceiver;
import com.dradevio.permission.util.ArgTask;

/**
 * 忽略电池优化权限，仅在6.0+上需要申请
 */
public class BatteryPermission extends PermissionHandler {

    public BatteryPermission(Context context) {
        super(context);
    }

    /**
     * Stops at the first false. An empty array yields true, which sends the request straight to
     * notifyAllGranted.
     */
    private boolean allIgnoringBattery(Context context, String[] permissions) {
        boolean result = true;
        for (int i = 0; i < permissions.length; i++) {
            result = isIgnoringBattery(context, permissions[i]);
            if (!result) {
                break;
            }
        }
        return result;
    }

    /**
     * The permission argument is never read, so every name gets the same value.
     */
    public static boolean isIgnoringBattery(Context context, String permission) {
        return isIgnoringBatteryOptimization(context);
    }

    public static boolean[] ignoringBatteryStates(Context context, String[] permissions) {
        boolean[] result = new boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            result[i] = isIgnoringBattery(context, permissions[i]);
        }
        return result;
    }

    private static  boolean isIgnoringBatteryOptimization(Context context) {
        boolean isIgnore = true;
        // Defaults to true below API level M, when the PowerManager is missing, or when the query
        // throws. Below M, requestPermissions therefore never opens the settings page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (null != powerManager) {
                try {
                    isIgnore = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return isIgnore;
    }

    private void notifyBatteryResult(final String[] permissions, final Callback2 callback) {
        notifyResult(callback, permissions, ignoringBatteryStates(context, permissions));
    }

    private void onSettingsReturned(Intent data, Callback2 callback) {
        clearRequest();
        String[] requested = data.getStringArrayExtra("permissions");
        // The activity's result extra is not read. The returned names and the callback go to
        // executeTask, whose task calls notifyBatteryResult to query PowerManager again.
        executeTask(new ArgTask<Callback2, String[]>(callback, requested) {
            @Override
            public void onExecute(Callback2 callback, String[] arg) {
                notifyBatteryResult(arg, callback);
            }
        });
    }

    private void launchSettings(final String[] permissions, final Callback2 callback) {
        registerReceiver(new PermissionResultReceiver(callback) {
            @Override
            public void onReceive(Intent data, Callback2 callback) {
                onSettingsReturned(data, callback);
            }
        });

        Intent intent = PermissionIgnoreBatteryActivity.createIntent(context, permissions, getRequestType());
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // On a launch failure the request goes to fallbackRequest, and then clearRequest runs,
            // the same cleanup onSettingsReturned does on a normal return.
            fallbackRequest(permissions, callback);
            clearRequest();
        }
    }

    @Override
    public void requestPermissions(String[] permissions, String[] groups, final Callback2 callback) {
        if (allIgnoringBattery(context, permissions)) {
            notifyAllGranted(permissions, callback);
        } else {
            launchSettings(permissions, callback);
        }
    }

    @Override
    public int getRequestType() {
        return 2;
    }
}
