/*
 * Returns the application context cast to BaseApplication; the cast throws ClassCastException if
 * the app's Application is another class.
 */
package com.milanix.beltanex.lib.util

import android.content.Context
import com.milanix.beltanex.worker.BaseApplication

object AppUtil {

    @JvmStatic
    fun getBaseApplication(context: Context): BaseApplication {
        return context.applicationContext as BaseApplication
    }
}
