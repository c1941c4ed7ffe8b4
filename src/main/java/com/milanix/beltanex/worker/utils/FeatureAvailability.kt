/*
 * The availability check has no conditions and returns true on every call.
 */
package com.milanix.beltanex.worker.utils

object FeatureAvailability {
    @JvmStatic
    fun isAvailable(): Boolean = true
}
