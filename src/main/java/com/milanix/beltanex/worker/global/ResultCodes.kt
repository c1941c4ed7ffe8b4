/*
 * Holds Int result codes. The declaration order is not numeric, since 68 comes before 67.
 */
package com.milanix.beltanex.worker.global

object ResultCodes {
    const val CODE_10: Int = 10
    const val CODE_11: Int = 11
    const val CODE_999: Int = 999
    const val CODE_66: Int = 66
    const val CODE_68: Int = 68
    const val CODE_67: Int = 67
    const val CODE_69: Int = 69
}
