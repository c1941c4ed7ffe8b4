/*
 * Listener for connection changes, loading changes and loaded tool items with their daily task
 * switch.
 */
package com.dradevio.homehall.process

import com.dradevio.homehall.new_.view.HomeToolBean

interface HomeHallCallback {
    fun onConnectionChanged(connected: Boolean)
    fun onLoadingChanged(loading: Boolean)
    fun onDataLoaded(
        items: List<HomeToolBean>,
        dailyTaskSwitch: Int
    )
}
