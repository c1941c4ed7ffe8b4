/*
 * Receives a numeric location-request result; LocationRequester sends 0 and 1.
 */
package com.dradevio.freight.homehall.process.location

/**
 * 请求定位结果
 */
fun interface LocationResultCallback {
    fun onResult(code: Int)
}
