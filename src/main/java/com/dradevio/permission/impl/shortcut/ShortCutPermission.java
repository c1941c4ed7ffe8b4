/*
 * Requests the shortcut permission by launching PermissionShortCutRunActivity and waiting for its
 * outcome on a PermissionResultReceiver. Granted state is kept as PermissionStore booleans keyed
 * by permission name, defaulting to false. The receiver is registered before the activity starts,
 * and handleResult unregisters it before reporting. That keeps one receiver per request. The type
 * value 7 travels to the activity through createIntent.
 */
package com.dradevio.permission.impl.shortcut;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dradevio.permission.PermissionHandler;
import com.dradevio.permission.PermissionStore;
import com.dradevio.permission.impl.PermissionResultReceiver;

public class ShortCutPermission extends PermissionHandler {

    public ShortCutPermission(Context context) {
        super(context);
    }

    public static boolean isGranted(Context context, String permission) {
        return PermissionStore.getInstance(context).getBoolean(permission, false);
    }

    public static boolean[] checkAll(Context context, String[] permissions) {
        boolean[] result = new boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            result[i] = isGranted(context, permissions[i]);
        }
        return result;
    }

    private void handleResult(Intent intent, PermissionHandler.ResultCallback callback) {
        unregisterReceiver();
        String[] permissions = intent.getStringArrayExtra("permissions");
        boolean[] result = intent.getBooleanArrayExtra("result");
        // When the broadcast carries no result array, the stored flags are read instead; for
        // example, an unset key reports false.
        if (result == null) {
            result = checkAll(context, permissions);
        }
        notifyResult(callback, permissions, result);
    }

    private void requestShortCut(String[] permissions, PermissionHandler.ResultCallback callback) {
        // Registering first means a result sent immediately by the activity is not missed.
        registerReceiver(new PermissionResultReceiver(callback) {
            @Override
            public void onResult(Intent intent, ResultCallback callback) {
                handleResult(intent, callback);
            }
        });
        Intent intent = PermissionShortCutRunActivity.createIntent(context, permissions, getPermissionType());
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // On launch failure the callback is told the request failed, and the receiver is
            // dropped so it cannot fire later.
            notifyFailed(permissions, callback);
            unregisterReceiver();
        }
    }

    @Override
    public void doRequest(String[] permissions, String[] groups, ResultCallback callback) {
        requestShortCut(permissions, callback);
    }

    @Override
    public int getPermissionType() {
        return 7;
    }

}
