/*
 * Holds the given activity and map view; release performs no work.
 */
package com.dradevio.driverdispatch.process

import android.app.Activity
import com.dradevio.driverdispatch.view.DriverDispatchMapView

class DispatchMapHelper(
    private val activity: Activity,
    driverDispatchMapView: DriverDispatchMapView
) {

    fun release() {
    }
}
