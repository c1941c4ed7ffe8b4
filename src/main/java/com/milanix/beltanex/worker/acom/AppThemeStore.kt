/*
 * Keeps the app theme as an integer in a key-value store named "app_theme", read back as
 * THEME_MODE_2 when nothing was set, and hands out one lazily built instance through create.
 */
package com.milanix.beltanex.worker.acom

import android.content.Context
import storage.kv.KvStore

class AppThemeStore(context: Context?) : KvStore(context, "app_theme") {

    fun setTheme(theme: Int) {
        putInt("theme", theme)
    }

    fun getTheme(): Int {
        return getInt("theme", THEME_MODE_2)
    }

    companion object {
        const val THEME_MODE_0 = 0
        const val THEME_MODE_1 = 1
        const val THEME_MODE_2 = 2

        private var instance: AppThemeStore? = null

        @JvmStatic
        fun create(context: Context): AppThemeStore? {
            if (instance == null) {
                // The application context is used so the cached instance does not hold on to a
                // shorter-lived context such as an activity.
                instance = AppThemeStore(context.applicationContext)
            }
            return instance
        }
    }


}
