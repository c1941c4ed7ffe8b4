/*
 * Holds three string mode values, "1", "2" and "3".
 */
package com.dradevio.auth.dispatch

object AuthModeConstants {
    const val MODE_1 = "1"

    const val MODE_2 = "2"

    const val MODE_3 = "3"
}
