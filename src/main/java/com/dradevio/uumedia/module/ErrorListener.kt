/*
 * Callback contract for reporting a numeric error code together with its exception.
 */
package com.dradevio.uumedia.module

interface ErrorListener {
    fun onError(what: Int, e: Exception)
}
