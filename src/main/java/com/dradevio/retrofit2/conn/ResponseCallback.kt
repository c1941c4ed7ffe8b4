package com.dradevio.retrofit2.conn

import com.dradevio.retrofit2.bean.ApiResponse

/**
 * Receives the finished response of a request.
 */
fun interface ResponseCallback<T> {
    fun onResponse(response: ApiResponse<T>)
}
