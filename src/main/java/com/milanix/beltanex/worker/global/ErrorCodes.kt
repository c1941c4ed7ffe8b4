/*
 * Holds two Int error codes, 13 and 15.
 */
package com.milanix.beltanex.worker.global

object ErrorCodes {
    const val CODE_13 = 13
    const val CODE_15 = 15
}
