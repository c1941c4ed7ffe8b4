/*
 * Decides whether the app may schedule exact alarms and, when it may not, opens
 * PermissionAlarmActivity and reports the outcome through a Callback2. request checks every entry
 * first and notifies granted at once if all pass; otherwise launchActivity registers a result
 * receiver and then starts the dialog. When the dialog finishes, handleResult unregisters the
 * receiver and rechecks each entry inside a task before notifying the caller.
 */
package com.dradevio.permission.impl.alarm.alert;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dradevio.permission.PermissionHandler;
import com.dradevio.permission.impl.PermissionResultReceiver;
import com.dradevio.permission.util.ArgTask;

public class ExactAlarmPermission extends PermissionHandler {


    public ExactAlarmPermission(Context context) {
        super(context);
    }

    /**
     * Stops at the first false entry; an empty array yields true, so request reports granted
     * without showing any dialog.
     */
    private boolean checkAll(Context context, String[] permission) {
        boolean result = true;
        for (int i = 0; i < permission.length; i++) {
            result = canScheduleExact(context, permission[i]);
            if (!result) {
                break;
            }
        }
        return result;
    }

    /**
     * Below Android S the answer is always true; from S on it is
     * AlarmManager.canScheduleExactAlarms, so every entry of one request gets the same value.
     */
    public static boolean canScheduleExact(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                return alarmManager.canScheduleExactAlarms();
            }
        }
        return true;
    }

    /**
     * Unlike checkAll this visits every entry, giving one flag per input position.
     */
    public static boolean[] checkEach(Context context, String[] permissions) {
        boolean[] result = new boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            result[i] = canScheduleExact(context, permissions[i]);
        }
        return result;
    }

    /**
     * The dialog's own result is not read: the outcome is derived again from the current system
     * state, so a user who enabled the setting and came back gets true.
     */
    private void handleResult(Intent data, final Callback2 callback) {
        // Unregistering first means the receiver can deliver at most once per request.
        unregisterReceiver();
        String[] permissions = data.getStringArrayExtra("permissions");
        runTask(new ArgTask<Callback2, String[]>(callback, permissions) {

            @Override
            public void onExecute(Callback2 callback, String[] arg) {
                boolean[] result = checkEach(ExactAlarmPermission.this.context, arg);
                ExactAlarmPermission.this.notifyResult(callback, arg, result);
            }
        });
    }

    private void launchActivity(String[] permissions, String[] permissionDesc, final Callback2 callback) {
        // Registered before startActivity so a result cannot arrive while no receiver exists.
        registerReceiver(new PermissionResultReceiver(callback) {
            @Override
            public void onResult(Intent data, Callback2 callback) {
                handleResult(data, callback);
            }
        });
        Intent intent = PermissionAlarmActivity.newIntent(context, permissions, permissionDesc, getPermissionType());
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // If the dialog cannot start, the caller is told every permission is denied and the
            // receiver is removed so none stays registered.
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
        if (!checkAll(context, permissions)) {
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
