/*
 * Forwards each OkHttp interception to a delegate that setDelegate can swap; with no delegate, the
 * request proceeds down the chain unchanged.
 */
package com.dradevio.retrofit2.interceptor

import okhttp3.Interceptor
import okhttp3.Response

class DelegatingInterceptor(private var delegate: BaseRequestInterceptor? = null) : Interceptor {

    fun setDelegate(value: BaseRequestInterceptor?) {
        delegate = value
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        return delegate?.intercept(chain) ?: chain.proceed(chain.request())
    }
}
