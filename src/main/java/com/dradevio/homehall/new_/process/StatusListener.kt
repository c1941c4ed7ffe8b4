/*
 * Receives ServiceConnector progress codes: 0 when the task starts, 1 when it ends.
 */
package com.dradevio.homehall.new_.process

interface StatusListener {
    fun onStatusChanged(status: Int)
}
