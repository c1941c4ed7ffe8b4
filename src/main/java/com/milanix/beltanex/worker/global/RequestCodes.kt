/*
 * Holds four Int request codes, each value equal to its name's suffix.
 */
package com.milanix.beltanex.worker.global

object RequestCodes {
    const val CODE_6 = 6

    const val CODE_12 = 12

    const val CODE_27 = 27

    const val CODE_28 = 28
}
