package com.alvirel.netlib.interceptor

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * A request rewriter shared by the legacy clients (set through BaseHttpClient.setRequestInterceptor): each
 * request is rebuilt through interceptRequest and then sent.
 */
abstract class ResponseEvent {

    abstract fun interceptRequest(requestBuilder: Request.Builder, request: Request)

    open fun intercept(chain: Interceptor.Chain): Response? {
        val request = chain.request()
        val builder = request.newBuilder()
        interceptRequest(builder, request)
        return chain.proceed(builder.build())
    }
}
