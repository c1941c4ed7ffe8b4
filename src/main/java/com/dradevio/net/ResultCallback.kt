/*
 * A single-method callback that delivers one String, used by UrlRedirectResolver.
 */
package com.dradevio.net

// 回调接口
interface ResultCallback {
    fun onResult(result: String)
}
