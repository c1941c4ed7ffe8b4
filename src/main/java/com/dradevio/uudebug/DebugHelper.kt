/*
 * Provides debug helpers that all return fixed neutral values whatever their arguments: empty
 * strings for version, user agent and label, null address info, false for both debug-panel and
 * debug-log checks, and a host setter that does nothing.
 */
package com.dradevio.uudebug

import android.app.Activity
import android.content.Context
import app.location.AddressInfo

object DebugHelper {

    @JvmStatic
    fun getAppVersion(context: Context):String{
        return ""
    }
    @JvmStatic
    fun getUserAgent(context: Context):String{
        return ""
    }
    fun getLabel(context: Context):String{
        return ""
    }

    @JvmStatic
    fun getDebugInfo(context: Context):AddressInfo?{
        return null
    }
    @JvmStatic
    fun setLocalHosts(hostLocals: Array<String>, javaHostLocals: Array<String>) {

    }

    /**
     * 是否能够显示调试面板
     */
    @JvmStatic
    fun canShowDebugPanel(activity: Activity,permissionRequestCode: Int): Boolean {
        // Always false, so the request code is never used to ask for a permission.
        return false
    }

    /**
     * 是否能够显示调试日志
     */
    @JvmStatic
    fun canShowDebugLog(activity: Activity,permissionRequestCode: Int): Boolean {
        return false
    }

}
