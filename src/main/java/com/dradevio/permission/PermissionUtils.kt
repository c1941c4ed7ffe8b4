package com.dradevio.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.dradevio.permission.impl.alarm.alert.ExactAlarmPermission
import com.dradevio.permission.impl.alert.OverlayPermission
import com.dradevio.permission.impl.battery.BatteryPermission
import com.dradevio.permission.impl.notification.NotificationPermissionHelper

/** Grant checks of runtime permissions. An empty list counts as granted. */
object PermissionUtils {

    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean = when (permission) {
        // The app's own names stand for the exact-alarm and notification switches, which are read from the system, as is
        // the battery optimization exemption (PowerManager).
        "com.alvirel.permission.ALARM_PERMISSION" -> ExactAlarmPermission.canScheduleExact(context, permission)
        "com.alvirel.permission.REQUEST_NOTIFICATION" -> NotificationPermissionHelper.isGranted(context, permission)
        Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS -> BatteryPermission.isIgnoringBattery(context, permission)
        else -> ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    fun checkPermission(context: Context, permission: String): Boolean =
        // The overlay permission is granted in the system settings, not at runtime.
        if (permission == Manifest.permission.SYSTEM_ALERT_WINDOW) OverlayPermission.hasOverlay(context, permission)
        else hasPermission(context, permission)

    @JvmStatic
    fun hasAllPermissions(context: Context, permissions: Array<out String>?): Boolean =
        permissions.orEmpty().all { checkPermission(context, it) }

    @JvmStatic
    fun hasPermissions(context: Context, permissions: Array<out String>?): Boolean = hasAllPermissions(context, permissions)

    @JvmStatic
    fun isAllGranted(context: Context, permissions: Array<out String>?): Boolean = hasAllPermissions(context, permissions)

    @JvmStatic
    fun checkPermissions(context: Context, permissions: Array<String>?): Boolean = hasAllPermissions(context, permissions)

    @JvmStatic
    @JvmName("checkPermissionsVararg")
    fun checkPermissions(context: Context, vararg permissions: String): Boolean = hasAllPermissions(context, permissions)

    /** The grant state of each permission, in order. */
    @JvmStatic
    fun checkEach(context: Context, permissions: Array<String>): BooleanArray =
        BooleanArray(permissions.size) { hasPermission(context, permissions[it]) }
}
