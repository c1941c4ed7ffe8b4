/*
 * Gates debug logging behind one flag that starts off; setEnabled and updateEnabled both set it,
 * and debug writes under tag UuNet only while it is on.
 */
package com.dradevio.retrofit2.log

import android.util.Log

object UuLog {
    private var enabled: Boolean = false

    @JvmStatic
    fun isEnabled(): Boolean = enabled

    @JvmStatic
    fun debug(msg: String) {
        if (enabled) {
            Log.d("UuNet", msg)
        }
    }

    @JvmStatic
    fun updateEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
