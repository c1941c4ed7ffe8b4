/*
 * Puts the app's analytics calls to UmengAnalytics and MobclickAgent behind static methods, most
 * of which catch their own failures so reporting does not throw into the caller. Errors and page
 * names go out with the tag "DEFAULT". Events pass through sendEvent, which picks the plain or the
 * parameterised call. Login and register go straight to MobclickAgent with the user id under
 * "userid". reportError, reportMessage and the event methods return early on a null context, while
 * reportPage never uses its context.
 */
package com.dradevio.util

import android.content.Context
import analytics.umeng.UmengAnalytics
import com.umeng.analytics.MobclickAgent
import java.util.HashMap

/**
 * 统一埋点工具
 *
 * 注意：内部使用的是 UmengAnalytics 封装
 */
object AnalyticsUtil {

    @JvmStatic
    fun initAnalytics(context: Context?) {
        try {
            UmengAnalytics.onProcessKill(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun reportPage(context: Context?, pageName: String?) {
        try {
            UmengAnalytics.generateCustomLog(
                pageName, "DEFAULT"
            )
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun reportError(context: Context?, e: Throwable?) {
        if (context == null || e == null) {
            return
        }
        // Catching Throwable rather than Exception matters here, because reportError is called
        // from catch blocks in ActivityLauncher and DateUtil, and anything thrown here would
        // escape those handlers.
        try {
            UmengAnalytics.logThrowable(e, "DEFAULT")
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    /** Sends a message as a custom crash log (e.g. from a thread without a looper, where no toast can show). */
    @JvmStatic
    fun reportMessage(context: Context?, msg: String) {
        if (context != null) UmengAnalytics.generateCustomLog(msg, "DEFAULT")
    }

    @JvmStatic
    fun reportLogin(context: Context?, userId: String) {
        // A fresh map is built per call, so the properties of one event never leak into another.
        val properties = HashMap<String, String>()
        properties["userid"] = userId
        try {
            MobclickAgent.onEvent(context, "__login", properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun reportRegister(context: Context?, userId: String) {
        val properties = HashMap<String, String>()
        properties["userid"] = userId
        try {
            MobclickAgent.onEvent(context, "__register", properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    @JvmOverloads
    fun reportEventCodeWithParams(context: Context?, eventCode: Int, params: Map<String, String>? = null) {
        if (context == null) {
            return
        }
        // "%04d" zero-pads to at least four digits: 7 becomes "0007", 231 becomes "0231", and
        // 12345 keeps all five digits.
        val id = String.format("%04d", eventCode)
        sendEvent(context, id, params)
    }

    @JvmStatic
    @JvmOverloads
    fun reportEventWithParams(context: Context?, eventID: String, params: Map<String, String>? = null) {
        if (context == null) {
            return
        }
        sendEvent(context, eventID, params)
    }

    private fun sendEvent(context: Context?, id: String, params: Map<String, String>?) {
        try {
            // Only a null map selects onEvent; an empty map still goes through onEventWithParams.
            if (params == null) {
                UmengAnalytics.onEvent(context, id)
            } else {
                UmengAnalytics.onEventWithParams(context, id, params)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun reportEventCode(context: Context?, eventCode: Int) {
        reportEventCodeWithParams(context, eventCode, null)
    }

    @JvmStatic
    fun reportEvent(context: Context?, eventID: String) {
        reportEventWithParams(context, eventID, null)
    }
}
