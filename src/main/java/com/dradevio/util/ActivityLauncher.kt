/*
 * Wraps the platform calls that start an activity, with or without a result, from an Activity, a
 * Context or a Fragment, so a failed launch comes back as false instead of an exception. All five
 * methods follow the same path. A null host or Intent returns false at once. A platform call that
 * returns gives true. Any Exception is printed, passed to AnalyticsUtil.reportError with the
 * host's context, and becomes false. Callers branch on the Boolean rather than catching.
 */
package com.dradevio.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * Activity / Fragment 启动工具
 *
 * 统一处理 startActivity 的异常捕获与错误上报。
 */
object ActivityLauncher {

    /** 从 Activity 启动 Intent */
    @JvmStatic
    fun startActivity(activity: Activity?, newIntent: Intent?): Boolean {
        if (activity == null || newIntent == null) {
            return false
        }
        try {
            activity.startActivity(newIntent)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsUtil.reportError(activity, e)
        }
        return false
    }

    /** 从 Context 启动 Intent，非 Activity 上下文自动添加 NEW_TASK flag */
    @JvmStatic
    fun startContextActivity(context: Context?, newIntent: Intent?): Boolean {
        if (context == null || newIntent == null) {
            return false
        }
        // A Context that is not an Activity, such as the Application, has no task of its own, and
        // starting an activity from it without FLAG_ACTIVITY_NEW_TASK can throw. The flag is added
        // to the caller's own Intent object, so it stays set if that Intent is reused.
        if (context !is Activity) {
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(newIntent)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsUtil.reportError(context, e)
        }
        return false
    }

    /** 从 Fragment 启动 Intent */
    @JvmStatic
    fun startFragmentActivity(fragment: Fragment?, newIntent: Intent?): Boolean {
        if (fragment == null || newIntent == null) {
            return false
        }
        try {
            fragment.startActivity(newIntent)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            // fragment.context is null when the fragment is not attached, and reportError then
            // skips the report, so only the printed stack trace remains.
            AnalyticsUtil.reportError(fragment.context, e)
        }
        return false
    }

    /** 从 Activity 启动 Intent 并期望返回结果 */
    @JvmStatic
    fun startActivityForResult(activity: Activity?, newIntent: Intent?, requestCode: Int): Boolean {
        if (activity == null || newIntent == null) {
            return false
        }
        try {
            activity.startActivityForResult(newIntent, requestCode)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsUtil.reportError(activity, e)
        }
        return false
    }

    /** 从 Fragment 启动 Intent 并期望返回结果 */
    @JvmStatic
    fun startFragmentActivityForResult(
        fragment: Fragment?,
        newIntent: Intent?,
        requestCode: Int
    ): Boolean {
        if (fragment == null || newIntent == null) {
            return false
        }
        try {
            // requestCode is handed on unchanged, so the result is delivered to this fragment
            // rather than to its host activity.
            fragment.startActivityForResult(newIntent, requestCode)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsUtil.reportError(fragment.context, e)
        }
        return false
    }
}
