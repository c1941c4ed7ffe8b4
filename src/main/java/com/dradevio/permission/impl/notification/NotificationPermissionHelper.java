/*
 * Checks and requests the app-wide notification permission. Every permission name resolves to the
 * same check, whether notifications are enabled for the app through NotificationManagerCompat, so
 * the names only shape the result arrays. A request first checks all names. If any is off, it
 * registers a result receiver and starts PermissionNotificationActivity, whose reply comes back to
 * handleResult; that method unregisters the receiver and re-reads live state for each name before
 * delivering. When everything is already on, the callback gets the granted result without any
 * screen.
 */
package com.dradevio.permission.impl.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.dradevio.permission.PermissionHandler;
import com.dradevio.permission.impl.PermissionResultReceiver;

/**
 * 通知权限处理 Helper。
 * <p>
 * 通过跳转到系统的应用通知设置页面，引导用户开启应用通知。
 * </p>
 */
public class NotificationPermissionHelper extends PermissionHandler {

    public NotificationPermissionHelper(Context context) {
        super(context);
    }

    @Override
    public int getType() {
        // Type code 3 is written into the dialog's intent as permission_type by
        // requestNotification.
        return 3;
    }

    /**
     * 创建打开应用通知设置页面的 Intent。
     *
     * @param context 上下文
     * @return 启动应用通知设置页面的 Intent
     */
    public static Intent createSettingsIntent(Context context) {
        // Picks a settings screen by API level: 26 and up use the public package extra, 21 to 25
        // use the same action with a plain "app_package" extra, 19 opens the app details page
        // through a package: URI, and anything lower opens general settings. Any exception while
        // building also falls back to general settings.
        Intent intent ;
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = appInfo.packageName;
        int uid = appInfo.uid;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, pkg);
                intent.putExtra("app_uid", uid);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", pkg);
                intent.putExtra("app_uid", uid);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + pkg));
            } else {
                intent = new Intent(Settings.ACTION_SETTINGS);
            }
        } catch (Exception e) {
            intent = new Intent(Settings.ACTION_SETTINGS);
            e.printStackTrace();
        }
        return intent;
    }

    private boolean areAllGranted(Context context, String[] permissions) {
        // Starts true, so an empty array counts as all granted and skips the dialog. Every pass
        // gives the same answer, because isGranted ignores the name.
        boolean granted = true;
        for (int i = 0; i < permissions.length; i++) {
            granted = isGranted(context, permissions[i]);
            if (!granted) {
                break;
            }
        }
        return granted;
    }

    /**
     * 检查是否已授予权限
     *
     * @param context    上下文
     * @param permission 通知权限
     * @return true 表示通知已开启
     */
    public static boolean isGranted(Context context, String permission) {
        // The permission argument is ignored; the answer is the app-level notification switch.
        return isNotificationEnabled(context);
    }

    /**
     * 检查多个通知权限的授予状态
     *
     * @param context     上下文
     * @param permissions 通知权限列表
     * @return 授予状态数组
     */
    public static boolean[] checkEach(Context context, String[] permissions) {
        boolean[] results = new boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            results[i] = isGranted(context, permissions[i]);
        }
        return results;
    }

    private static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    private void handleResult(Intent data, final Callback2 callback) {
        // Unregistered first, so this receiver does not stay registered after its reply.
        unregisterReceiver();
        String[] permissions = data.getStringArrayExtra("permissions");
        // Live state is re-read instead of taken from the intent, so the dialog may finish with a
        // null result array.
        boolean[] granted = checkEach(context, permissions);
        deliverResult(callback, permissions, granted);
    }

    private void requestNotification(final String[] permissions, String[] descriptions,
                                     final Callback2 callback) {
        registerReceiver(new PermissionResultReceiver(callback) {
            @Override
            public void onResult(Intent data, Callback2 cb) {
                handleResult(data, cb);
            }
        });

        Intent intent = PermissionNotificationActivity.newIntent(context, permissions, descriptions, getType());
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // If the dialog cannot start, no reply will arrive, so the receiver registered above
            // is removed here.
            fallbackResult(permissions, callback);
            unregisterReceiver();
        }
    }

    @Override
    public void requestPermissions(String[] permissions, final Callback2 callback) {
        requestPermissionsWithDescriptions(permissions, null, callback);
    }

    @Override
    public void requestPermissionsWithDescriptions(String[] permissions, String[] descriptions, final Callback2 callback) {
        boolean all = areAllGranted(context, permissions);
        if (!all) {
            requestNotification(permissions, descriptions, callback);
        } else {
            deliverGranted(permissions, callback);
        }
    }
}
