/*
 * Holds one process-wide debug flag, starting false, that gates debug logging under the tag UuNet.
 * setDebugEnabled and setDebug both write the same flag.
 */
package com.alvirel.netlib.global

import android.util.Log

object NetLogger {
    private var debugEnabled = false

    @JvmStatic
    fun setDebugEnabled(enabled: Boolean) {
        debugEnabled = enabled
    }

    @JvmStatic
    fun setDebug(enabled: Boolean) {
        debugEnabled = enabled
    }

    @JvmStatic
    fun isDebugEnabled(): Boolean {
        return debugEnabled
    }

    @JvmStatic
    fun logDebug(message: String) {
        if (debugEnabled) {
            Log.d("UuNet", message)
        }
    }
}
