/*
 * Single-method callback that receives an address string from location results.
 */
package com.dradevio.freight.homehall.process.location

/**
 * 地址变化
 */
fun interface AddressCallback {
    fun onAddress(address: String)
}
