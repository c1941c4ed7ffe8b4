/*
 * Holds string codes "1" to "8", each constant's value matching its suffix.
 */
package com.milanix.beltanex.worker.global

/**
 * 编码常量。
 */
object CategoryCodes {
    const val CODE_1 = "1"
    const val CODE_2 = "2"
    const val CODE_3 = "3"
    const val CODE_4 = "4"
    const val CODE_5 = "5"
    const val CODE_6 = "6"
    const val CODE_7 = "7"
    const val CODE_8 = "8"
}
