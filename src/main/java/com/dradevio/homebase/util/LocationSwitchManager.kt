/*
 * Tells the main activity whether location is switched off, once at start and again on each
 * provider change, by wrapping a LocationProviderListener. It also stores a switch flag in the
 * application.
 */
package com.dradevio.homebase.util

import com.alvirel.common.DeviceInfo
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.activity.MainActivityParentActivity
import com.dradevio.system.app.UuApplication

class LocationSwitchManager(var activity: MainActivityParentActivity) {

    private var listener: LocationProviderListener? = null
    var application: UuApplication = AppUtils.getBaseApplication(activity)

    fun start() {
        listener = LocationProviderListener(activity).also {
            it.listen(object : LocationProviderListener.ProviderChangeCallback {
                override fun onProviderChanged(isOpen: Boolean) {
                    // The value is inverted, so the activity receives true when location is off.
                    activity.onSwitchChanged(!isOpen)
                }
            })
            // Pushes the current state right away so the activity does not have to wait for the
            // first broadcast.
            activity.onSwitchChanged(!DeviceInfo.isLocationEnabled(activity))
        }
    }

    fun stop() {
        listener?.unregister()
    }

    fun getLocationListener(): LocationProviderListener? {
        return listener
    }

    fun updateListener(newListener: LocationProviderListener?) {
        listener = newListener
    }

    fun toggleFlag(): Boolean {
        // Negates the static isMapReady without writing it back: when isMapReady is true, false is
        // stored and returned.
        val newFlag = !MainActivityParentActivity.isMapReady
        application.setSwitchFlag(newFlag)
        return newFlag
    }
}
