package com.dradevio.retrofit2.conn

import com.dradevio.retrofit2.bean.ApiResponse

/**
 * Receives the finished response of a request. Callers implement it under one of the names below.
 */
interface ResponseCallback<T> {
    fun onResponse(response: ApiResponse<T>) = onResult(response)

    fun onResult(response: ApiResponse<T>) = yesOnResponse(response)

    fun yesOnResponse(response: ApiResponse<T>) = a(response)

    fun a(response: ApiResponse<T>) {}
}
