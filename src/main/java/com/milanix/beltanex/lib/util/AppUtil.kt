package com.milanix.beltanex.lib.util

import android.content.Context
import com.milanix.beltanex.worker.BaseApplication
import com.milanix.beltanex.worker.utils.AppUtils

object AppUtil : AppUtils() {

    /**
     * Throws ClassCastException if the application context is not a BaseApplication.
     */
    @JvmStatic
    fun getBaseApplication(context: Context): BaseApplication {
        return context.applicationContext as BaseApplication
    }
}
