/*
 * Gathers shared integer constants: an on/off status flag pair and numeric result codes.
 */
package com.dradevio.retrofit2.global

object ResultCode {
    const val STATUS_ON = 1

    const val STATUS_OFF = 0

    const val CODE_PROGRESS = 100

    const val CODE_CANCELLED = 101

    const val CODE_TIMEOUT = 300

    const val CODE_RETRY = 102
}
