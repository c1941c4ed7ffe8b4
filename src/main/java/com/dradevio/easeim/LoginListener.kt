package com.dradevio.easeim

/**
 * Result of a chat login or logout; message is the SDK's error text on failure.
 */
fun interface LoginListener {
    fun onComplete(success: Boolean, code: Int, message: String?)
}
