/*
 * Receives refresh-state codes, and trimmed address text with the runningLight setting.
 */
package com.dradevio.freight.homehall.process.location

interface LocationStateListener {
    /**
     * 状态变更通知
     */
    fun onStateChanged(state: Int)

    /**
     * 地址刷新回调
     */
    fun onAddressUpdated(address: String, state: Int)

}
