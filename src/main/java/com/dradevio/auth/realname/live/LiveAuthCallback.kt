/*
 * Tells a listener whether a live identity check succeeded.
 */
package com.dradevio.auth.realname.live

interface LiveAuthCallback {
    fun onResult(isSuccess: Boolean)
}
