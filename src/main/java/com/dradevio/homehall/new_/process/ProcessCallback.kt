/*
 * Receives remapped connection statuses, and an address with its city id.
 */
package com.dradevio.homehall.new_.process

interface ProcessCallback {
    fun onStatus(status: Int)
    fun onResult(address: String, cityCode: Int)
}
