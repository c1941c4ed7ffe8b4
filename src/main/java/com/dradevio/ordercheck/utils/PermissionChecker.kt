/*
 * Answers permission and device-state queries for the held Context. Each method delegates one
 * check to PermissionUtils, DeviceInfo or AppUtils and returns that result, and no state besides
 * the context is kept.
 */
package com.dradevio.ordercheck.utils

import android.content.Context
import com.alvirel.common.DeviceInfo
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.permission.PermissionUtils

class PermissionChecker(var context: Context) {

    //检查闹钟权限
    fun checkAlarmPermission(): Boolean {
        // The single alarm permission is wrapped in an array for the plural check.
        return PermissionUtils.hasPermissions(
            context,
            arrayOf("com.alvirel.permission.ALARM_PERMISSION")
        )
    }

    //忽略电池优化设置
    fun isIgnoringBatteryOptimization(): Boolean {
        return PermissionUtils.hasPermission(
            context,
            "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS"
        )
    }

    fun isSystemFeatureEnabled(): Boolean {
        return DeviceInfo.isSystemFeatureEnabled(context)
    }

    //检查通知权限
    fun checkNotificationPermission(): Boolean {
        return PermissionUtils.hasPermission(
            context,
            "com.alvirel.permission.REQUEST_NOTIFICATION"
        )
    }

    fun hasOverlayPermission(): Boolean {
        return AppUtils.hasFloatWindowPermission(context)
    }

    fun isAutoStartEnabled(): Boolean {
        // Returns DeviceInfo's network-availability result.
        return DeviceInfo.isNetworkAvailable(context)
    }

    fun isBackgroundRunAllowed(): Boolean {
        // Returns AppUtils' fine-location check.
        return AppUtils.hasFineLocationPermission(context)
    }

}
