/*
 * Base activity that checks, only when it is recreated from saved state, whether the cached
 * location has gone stale, and if so asks the app function to refresh and may show a location
 * error dialog. The permission helper is created in onCreate before that check reads it. The
 * helper's dialogs and the error dialog are both dismissed in onDestroy.
 */
package com.dradevio.system.activity

import android.os.Bundle
import android.os.SystemClock
import com.alvirel.common.DeviceInfo
import com.alvirel.dialog.LocationErrDialog
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.utils.AppUtils

abstract class FreightMainBaseActivity : BaseActivity() {

    companion object {
        const val MAX_RETRY_COUNT = 3
        @JvmField
        var locationDialogShown = false
    }

    private var locationHelper: LocationPermissionHelper? = null
    private var locationDialog: LocationErrDialog? = null

    abstract fun onNetworkStateChanged(connected: Boolean)

    abstract fun onPositionReady()

    /**
     * Staleness is the absolute gap between the last refresh time and SystemClock.elapsedRealtime,
     * so the order of the two values does not matter: last refresh 10000, now 70000 and interval
     * 30000 give a gap of 60000, which is over 30000 and triggers the refresh.
     */
    private fun showLocationDialogIfStale() {
        val cache = uuApplication.locationCache
        val lastUpdateTime = cache.lastRefreshTime
        val refreshInterval = uuApplication.systemConfig.locationUpdateTime
        if (Math.abs(lastUpdateTime - SystemClock.elapsedRealtime()) > refreshInterval
        ) {
            uuApplication.appFunction.refresh()
            val helper = locationHelper
            if (helper != null && helper.hasLocationPermission() && DeviceInfo.isLocationEnabled(
                    this
                )
            ) {
                // The dialog is created once and then reused, and the isShowing check keeps a
                // repeat call from showing it a second time.
                if (locationDialog == null) {
                    locationDialog = LocationErrDialog(this)
                }
                locationDialog?.let { dialog ->
                    if (!dialog.isShowing) {
                        dialog.show()
                    }
                }
            }
        }
    }


    // ==================== 生命周期 ====================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must be assigned before showLocationDialogIfStale runs, because that method skips
        // the dialog while the helper is null.
        locationHelper = LocationPermissionHelper(this)
        if (savedInstanceState != null) {
            showLocationDialogIfStale()
        }
    }

    private fun onLocationRestored() {
        locationHelper?.requestLocation(object : LocationReadyListener {
            override fun onReady() {
                val locationProvider =
                    uuApplication.appFunction.locationProvider
                locationProvider?.startLocating()
                AppUtils.showToast(this@FreightMainBaseActivity, "位置更新功能恢复正常")
            }
        })
    }

    override fun onDestroy() {
        locationHelper?.dismissAll()
        locationDialog?.dismiss()
        super.onDestroy()
    }
}
