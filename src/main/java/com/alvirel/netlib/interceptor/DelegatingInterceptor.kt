/*
 * OkHttp interceptor whose swappable ResponseEvent may answer a call. When no delegate is set, or
 * the delegate returns null, the request proceeds down the chain unchanged.
 */
package com.alvirel.netlib.interceptor

import okhttp3.Interceptor
import okhttp3.Response

class DelegatingInterceptor(
    private var delegate: ResponseEvent? = null
) : Interceptor {

    fun setDelegate(delegate: ResponseEvent?) {
        this.delegate = delegate
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val responseEvent = delegate
        val intercepted = responseEvent?.intercept(chain)
        return intercepted ?: chain.proceed(chain.request())
    }
}
