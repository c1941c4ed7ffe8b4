/*
 * Subscribes to the LocationProvider from AppServices and forwards each location result's address
 * to an AddressCallback. unregister removes the subscription.
 */
package com.dradevio.freight.homehall.process.location

import android.content.Context
import com.dradevio.nav.LocationProvider
import com.dradevio.nav.NavLocation
import com.dradevio.system.app.AppServices

/**
 * 定位结果监听
 */
internal class NavLocationListener(val context: Context) : LocationProvider.LocationCallback {
    private var navManager: LocationProvider? = null
    private var listener: AddressCallback? = null

    override fun onResult(navLocation: NavLocation?) {
        // A null location or null address yields the string "null" from toString.
        // HallLocationManager ignores the argument in any case.
        listener?.onAddress(navLocation?.address.toString())
    }

    fun unregister(){
        navManager?.removeCallback(this)
        listener = null
    }

    fun register(listener: AddressCallback) {
        this.listener = listener
        navManager = AppServices.getLocationClient()
        navManager?.addCallback(this)
    }
}
