/*
 * Callbacks through which an implementer receives messages, typed results, cancellation,
 * completion and failures with an error code.
 */
package com.dradevio.sendgetbuy.view

interface SgbActionListener {
    fun showMessage(message: String)

    fun onResult(type: Int, result: String)

    fun onCancel()

    fun onComplete()

    fun onFail(errorCode: Int, message: String)
}
