/*
 * Treats the app as enabled only when the stored user type equals 1.
 */
package com.milanix.beltanex.worker.utils

import com.dradevio.system.app.BaseUserInfoAccessor

object AppStateHelper {
    @JvmStatic
    fun isAppEnabled(): Boolean {
        return BaseUserInfoAccessor.getUserType() == 1
    }
}
