/*
 * Keeps the hall header's address text in step with location updates. A location-result listener
 * and a scroll-open broadcast receiver both lead into refreshAddress. refreshAddress trims the
 * stored address and hands it to the LocationStateListener set through setCallback.
 * requestLocation turns LocationRequester result codes into state changes on that same listener.
 * Refreshes skipped while the host activity is not on top are replayed by onResume.
 */
package com.dradevio.freight.homehall.process.location

import android.content.Context
import android.text.TextUtils
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.UserLocalConfigAccessor
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter

/*
 * 大厅定位管理器
 */
class HallLocationManager(mainActivity: Context) {

    private val context = mainActivity
    private var locationListener: NavLocationListener? = null
    private var effect: HallLocationEffect? = null
    private var requester: LocationRequester? = null
    private var callback: LocationStateListener? = null

    /**
     * True only until the first refreshAddress runs, so the first refresh goes ahead whichever
     * activity is on top.
     */
    private var active = false

    /**
     * Set when a refresh was deferred; onResume runs the refresh again.
     */
    private var pendingRefresh = false

    init {
        initLocationListener()
        initReceiver()
        active = true
    }

    private fun initReceiver() {
        if (effect == null) {
            effect = HallLocationEffect(context).also {
                it.register(object : ScrollOpenCallback {
                    override fun onScrollOpen() {
                        refreshAddress()
                    }

                })
            }
        }
    }

    private fun initLocationListener() {
        if (locationListener == null) {
            locationListener = NavLocationListener(context).also {
                it.register(object : AddressCallback {
                    override fun onAddress(address: String) {
                        refreshAddress()
                    }

                })
            }
        }
    }

    fun openSettings() {
        val intent = IntentRouter.createAddressUpdate(context)
        ActivityLauncher.startContextActivity(context, intent)
    }

    fun requestLocation() {
        if (requester == null) {
            requester = LocationRequester(context)
        }
        requester?.request(object : LocationResultCallback {
            override fun onResult(code: Int) {
                // Code 0 (sent before locating starts) becomes state 2, and code 1 (locating
                // finished or unavailable) becomes state 1. Other codes are ignored.
                when (code) {
                    0 -> callback?.onStateChanged(2)
                    1 -> callback?.onStateChanged(1)
                }
            }
        })
    }

    fun release() {
        requester?.let {
            it.release()
        }
        requester?.let {
            it.release()
        }
        locationListener?.let {
            it.unregister()
        }
        effect?.let {
            it.unregister()
        }
    }

    fun onResume() {
        if (pendingRefresh) {
            refreshAddress()
        }
    }

    fun refreshAddress() {
        // After the first refresh, if the activity is not on top, the refresh is only remembered
        // and not run.
        if (!AppUtils.isActivityOnTop(AppServices.getInstance(), context.javaClass) && !active) {
            pendingRefresh = true
            return
        }
        active = false
        pendingRefresh = false
        // 地址栏地址显示
        val bean = AppServices.getLocationBean()
        var address: String = bean.address
        if (!TextUtils.isEmpty(address)) {
            // For example, address "City A Dist B Road 5" with district "Dist B" gives index 7 and
            // becomes "Dist B Road 5". If the district is not found, the full address stays.
            val splitterIndex =
                address.indexOf(bean.district)
            if (splitterIndex >= 0) {
                // Keeps the text from the district onward, district included.
                address = address.substring(splitterIndex)
            }
        }
        if (TextUtils.isEmpty(address)) {
            bean.address = ""
            bean.city = ""
        }
        // Truncation runs after the district trim, so "Dist B Road 5" (13 chars) becomes "Dist B
        // R...".
        if (address.length > 8) {
            address = address.substring(0, 8) + "..."
        }
        // The runningLight setting is passed as the second argument of onAddressUpdated.
        val stability = AppServices.getUserLocalConfig().runningLight

        callback?.onAddressUpdated(address, stability)

    }

    fun setCallback(callback: LocationStateListener?) {
        this.callback = callback
    }
}
