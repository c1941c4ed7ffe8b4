/*
 * Groups integer code constants with one mutable flag, sharing, which is process-wide state
 * exposed to Java as a plain static field.
 */
package com.dradevio.webview.imp

object WebShareConstants {
    const val CODE_22 = 22
    const val CODE_39 = 39
    const val CODE_40 = 40
    const val CODE_41 = 41
    const val CODE_42 = 42
    const val CODE_43 = 43
    const val CODE_44 = 44

    @JvmField
    var sharing = false

    const val CODE_64 = 64

    const val CODE_6 = 6
    const val CODE_7 = 7
    const val CODE_9 = 9
    const val CODE_12 = 12


    const val CODE_62 = 62
    const val CODE_55 = 55
    const val CODE_57 = 57
}
