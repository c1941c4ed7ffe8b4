/*
 * Decides whether the app may draw overlay windows by combining the platform check with two vendor
 * permission content providers. hasFloatWindowPermission runs the system check first and asks the
 * providers only after it passes. The first provider that gives an answer wins.
 * queryPermissionFlag turns each provider row into true, false or null, where null means no usable
 * answer.
 */
package com.milanix.beltanex.lib.util

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import com.milanix.beltanex.worker.utils.AppUtils

/**
 * 悬浮窗权限检查工具类
 * 在系统检查之外，通过vivo/iQOO的权限内容提供者查询真实权限状态
 */
object FloatWindowPermission {

    /**
     * 检查悬浮窗权限（支持厂商API检查）
     *
     * @param context 应用上下文
     * @return true-已授权，false-未授权
     */
    @JvmStatic
    fun hasFloatWindowPermission(context: Context): Boolean {
        // Android 5.0以下版本默认有权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true
        }

        // 先调用系统方法检查
        if (!AppUtils.canDrawOverlays(context)) {
            // A system denial is final, so the providers can only turn a granted result into a
            // denied one, never the reverse.
            return false
        }

        // 通过内容提供者检查真实权限状态
        var hasPermission: Boolean? = queryPermissionFlag(
            context,
            "content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp",
            "currentlmode"
        )
        // The second provider is queried only when the first gave no answer (null), not when it
        // reported a denial.
        if (hasPermission == null) {
            hasPermission = queryPermissionFlag(
                context,
                "content://com.vivo.permissionmanager.provider.permission/float_window_apps",
                "currentmode"
            )
        }

        // When neither provider answers, the result falls back to the system check.
        return hasPermission ?: AppUtils.canDrawOverlays(context)
    }

    /**
     * 通过内容提供者查询权限标志
     *
     * @param context 应用上下文
     * @param uri 内容URI
     * @param columnName 列名
     * @return true-有权限，false-无权限，null-查询失败
     */
    private fun queryPermissionFlag(
        context: Context,
        uri: String?,
        columnName: String?
    ): Boolean? {
        if (TextUtils.isEmpty(uri)) {
            return null
        }
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(
                Uri.parse(uri),
                null,
                "pkgname = ?",
                arrayOf(context.packageName),
                null
            )
            if (cursor == null) {
                return null
            }
            // An empty result, meaning no row for this package, counts as no answer rather than as
            // a denial.
            if (!cursor.moveToFirst()) {
                cursor.close()
                return null
            }
            val currentMode = cursor.getInt(cursor.getColumnIndex(columnName))
            cursor.close()
            // 0表示有权限，其他值表示无权限
            return currentMode == 0
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                cursor?.close()
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
            return null
        } catch (t: Throwable) {
            try {
                cursor?.close()
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
            throw t
        }
    }
}
