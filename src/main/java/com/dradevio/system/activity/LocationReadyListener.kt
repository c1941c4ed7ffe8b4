/*
 * Callback invoked once location permission and the location switch are ready.
 */
package com.dradevio.system.activity

interface LocationReadyListener {
    fun onReady()
}
