/*
 * Receives one download outcome: success flag, file path and message.
 */
package com.dradevio.download

fun interface DownloadCallback {
    fun onResult(result: Boolean, path: String?, message: String?)
}
