/*
 * Holds a compile-time debug flag, fixed at false.
 */
package com.dradevio.uudebug

object DebugConfig {
    const val DEBUG: Boolean = false
}
