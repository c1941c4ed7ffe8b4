/*
 * Subscribes to the app's location client and hands each location's address to an AddressListener
 * as text. register replaces the listener and adds this object as a callback; unregister removes
 * it and clears the listener.
 */
package com.dradevio.homehall.new_.process

import android.content.Context
import com.dradevio.nav.LocationProvider
import com.dradevio.nav.NavLocation
import com.dradevio.system.app.AppServices

/**
 * 经纬度导航
 */
class LocationNavigator(val context: Context) : LocationProvider.LocationCallback {
    private var navigator: LocationProvider? = null
    private var listener: AddressListener? = null
    override fun onResult(location: NavLocation?) {
        listener?.onAddressResult(location?.address.toString())
    }

    fun unregister() {
        if (navigator != null) {
            navigator!!.removeCallback(this)
        }
        listener = null
    }

    fun register(listener: AddressListener) {
        this.listener = listener
        navigator = AppServices.getLocationClient()
        navigator?.addCallback(this)
    }
}
