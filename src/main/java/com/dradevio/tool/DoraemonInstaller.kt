/*
 * Installs a debug kit by reflection at startup, after seeding a default float start mode
 * preference; any exception, including the kit class being absent, is caught and only printed.
 */
package com.dradevio.tool

import android.app.Application
import android.content.Context
import android.text.TextUtils

object DoraemonInstaller {

    @JvmStatic
    fun installDoraemonKit(app: Application) {
        try {
            val sharedPreferences =
                app.getSharedPreferences("shared_prefs_doraemon", Context.MODE_PRIVATE)
            // Writes the default only when the stored value is missing or empty, keeping any mode
            // saved earlier.
            if (TextUtils.isEmpty(sharedPreferences.getString("float_start_mode", ""))) {
                sharedPreferences.edit().putString("float_start_mode", "system").apply()
            }
            // Loaded reflectively so the kit is only installed when it is on the classpath
            val clazz = Class.forName("com.didichuxing.doraemonkit.DoraemonKit")
            val method = clazz.getDeclaredMethod(
                "install",
                Application::class.java,
                String::class.java
            )
            method.invoke(null, app, "pid")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
