/*
 * Holds three sign type strings, matching the values startSign compares against.
 */
package com.dradevio.auth.dispatch

object AuthTypeConstants {
    const val SIGN_TYPE_1 = "1"

    const val SIGN_TYPE_2 = "2"

    const val SIGN_TYPE_3 = "3"
}
