/*
 * Reads map settings from the application's cached order rules and returns 0 for any setting when
 * no rules can be loaded.
 */
package com.dradevio.system.mapview

import android.content.Context
import android.text.TextUtils
import com.milanix.beltanex.worker.acom.WorkerConfig
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.app.BaseUserInfoAccessor

object MapTypeResolver {
    private fun loadConfig(context: Context): WorkerConfig? {
        val application = AppUtils.getUuApplication(context)
        try {
            // Rules are read only when the user extra data is non-empty. Otherwise, or if reading
            // throws, the result is null.
            if (!TextUtils.isEmpty(BaseUserInfoAccessor.getUserExtra())) {
                return application.orderCache.currentItemRules
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun getMapType(context: Context): Int {
        val config = loadConfig(context)
        return config?.uuMapType ?: 0
    }

    fun getMapScale(context: Context): Int {
        val config = loadConfig(context)
        // Backed by uuNavType, while getMapMode below uses uuSearchType.
        return config?.uuNavType ?: 0
    }

    fun getMapMode(context: Context): Int {
        val config = loadConfig(context)
        return config?.uuSearchType ?: 0
    }
}
