/*
 * Receives reload and pull-to-refresh requests raised by the hall view.
 */
package com.dradevio.homehall.process

interface HomeRefreshCallback {
    fun onReload()
    fun onRefresh()
}
