/*
 * Sets the process-wide AppCompat night mode from the theme stored in AppThemeStore, but only
 * above Android 9 (API 28). On Android 9 and below it always forces light mode and never reads the
 * store.
 */
package com.dradevio.util

import android.content.Context
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import com.milanix.beltanex.worker.acom.AppThemeStore

object NightModeUtil {
    @JvmStatic
    fun applyNightMode(context: Context?) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            // context must not be null on these versions, or !! throws before any mode is set.
            val appThemeStore = AppThemeStore.create(context!!)!!
            // 1 为深色模式，2 跟随系统，其余为浅色模式
            when (appThemeStore.getTheme()) {
                1 -> AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_YES
                )
                2 -> AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                )
                else -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
    }
}
