/*
 * Header view that owns a HallLocationManager. It routes the manager's callbacks into
 * setRefreshState and setAddress, and forwards address clicks, refresh clicks and onResume to it.
 */
package com.dradevio.freight.homehall.view

import android.content.Context
import android.util.AttributeSet
import com.dradevio.freight.homehall.process.location.HallLocationManager
import com.dradevio.freight.homehall.process.location.LocationStateListener
import com.dradevio.freight.homehallui.view.HallHeaderView

class HallHeaderViewImpl(context: Context, set:AttributeSet?) : HallHeaderView(context,set) {

    private var locationManager: HallLocationManager? = null

    init {
        initLocation()
    }

    private fun initLocation() {
        val context = context
        locationManager = HallLocationManager(context).also {
            it.setCallback(object : LocationStateListener {
                override fun onStateChanged(state: Int) {
                    setRefreshState(state)
                }

                override fun onAddressUpdated(address: String, state: Int) {
                    this@HallHeaderViewImpl.setAddress(address, state)
                }
            })
        }
        // Runs right after construction, while the manager's active flag still lets the refresh go
        // ahead regardless of which activity is on top.
        locationManager!!.refreshAddress()
    }

    override fun onAddressClick() {
        locationManager?.openSettings()
    }

    /**
     * Stopping the marquee releases the manager's listeners, but the manager reference is kept.
     */
    override fun stopMarquee() {
        locationManager?.release()
    }

    override fun onRefreshClick() {
        locationManager?.requestLocation()
    }

    /**
     * This is not an override: the host must call it for deferred address refreshes to be
     * replayed.
     */
    fun onResume(){
        locationManager?.onResume()
    }

}
