/*
 * Abstract parent for a main screen that declares the callbacks its subclasses must implement and
 * adds a banner for location and push status. updateLocationStatusView picks one problem to show
 * and stores a click type tag on the banner view. pushStateViewClick reads that tag and either
 * restarts location or opens the advanced permissions page. A permission helper is created in
 * onCreate, a stale-location check runs only when restoring from saved state, and the dialogs are
 * dismissed in onDestroy.
 */
package com.dradevio.system.activity

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import com.alvirel.common.DeviceInfo
import com.alvirel.dialog.LocationErrDialog
import com.alvirel.push.PushManager
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.bean.HomeImageResolver
import com.milanix.beltanex.worker.model.MainModel
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.req.WorkStateSetRequest
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.service.normal.NormalJobLauncher
import com.dradevio.system.R
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter

abstract class MainActivityParentActivity : BaseActivity(){
    companion object {
        /**
         * These companion vars are static fields for Java callers, so every instance shares them
         * and their values outlive any single activity.
         */
        @JvmField
        var isMapReady = false
        const val LIST_PAGE_SIZE = 6
        @JvmField
        var isLocationRequesting = false
        @JvmField
        var isPushRegistered = false
        @JvmField
        var isOrderPolling = false
        @JvmField
        var needRefreshOrder = false
        const val RETRY_COUNT = 3
    }

    abstract val stateView: View
    abstract val type: Int
    abstract val currentOrderInfo:HomeImageResolver?

    private var locationHelper: LocationPermissionHelper? = null
    private var locationDialog: LocationErrDialog? = null

    // ─── 抽象方法（必须实现） ───────────────────────────────────────
    abstract fun refreshOrderList()
    abstract fun onOrderStarted()
    abstract fun onStatusUpdated(status: Int)
    abstract fun onRequestResult(result: WorkStateSetRequest)
    abstract fun onBannerClicked()
    abstract fun onOrderLoaded(order: OrderModel, fromCache: Boolean)
    abstract fun onOrderFinished()
    abstract fun onDetailClosed()
    abstract fun onPageChanged(page: Int)
    abstract fun onOrderCanceled()
    abstract fun stopLocationUpdates()
    abstract fun onDataReady()
    abstract fun onTipShown(tip: String)
    abstract fun onCancelClicked()
    abstract val layoutId: Int
    abstract fun onConfirmClicked()
    abstract fun onOrderStatusChanged(orderId: String)
    abstract fun onOrderTypeChanged(status: Int)
    abstract fun onMainDataLoaded(
        info: MainModel?, order: OrderModel?, changeType: String,
        isFrequently: Boolean, isFinishedOrder: Boolean, manualPopifDoorMode: Boolean,errorMsg: String,
    )
    abstract fun startLocationUpdates()
    abstract fun onSwitchChanged(isOn: Boolean)
    abstract fun onRefreshPosition()
    abstract fun onLoadingShown()
    abstract fun onLoadingHidden()

    // ─── open方法（可选覆盖，默认空实现） ──────────────────────────
    open fun onPageVisible() {}
    open fun onLocationSwitched(isOpened: Boolean) {}
    private fun showLocationDialogIfStale() {
        val cache = uuApplication.locationCache
        val lastUpdateTime = cache.lastRefreshTime
        val refreshInterval = uuApplication.systemConfig.locationUpdateTime
        // The absolute gap between the last refresh time and elapsedRealtime is compared with the
        // configured interval, so the test works whichever value is larger.
        if (Math.abs(lastUpdateTime - SystemClock.elapsedRealtime()) > refreshInterval
        ) {
            uuApplication.appFunction.refresh()
            val helper = locationHelper
            if (helper != null && helper.hasLocationPermission() && DeviceInfo.isLocationEnabled(
                    this
                )
            ) {
                // The dialog is created lazily once and reused, and the isShowing check prevents
                // it from being shown twice.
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
        // While this is null, the stale check skips its dialog and updateLocationStatusView skips
        // its permission check.
        locationHelper = LocationPermissionHelper(this)
        if (savedInstanceState != null) {
            showLocationDialogIfStale()
        }
    }

    private fun onLocationRestored() {
        // This is reached only from a type 1 banner click. Once the helper reports location ready,
        // updates are stopped, the app's location provider is started if there is one, and a toast
        // confirms recovery.
        locationHelper?.requestLocation(object : LocationReadyListener {
            override fun onReady() {
               stopLocationUpdates()
                val locationProvider = uuApplication.appFunction.locationProvider
                locationProvider?.startLocating()
                AppUtils.showToast(this@MainActivityParentActivity, "位置更新功能恢复正常")
            }
        })
    }

    override fun onDestroy() {
        locationHelper?.dismissAll()
        locationDialog?.dismiss()
        super.onDestroy()
    }

    open fun onMessageReceived(message: String?) {}
    abstract fun onDetailOpened()
    open fun onOrderIdReceived(orderID: String) {}
    open fun onListRefreshed() {}
    open fun onResumeExtra() {}
    open fun onStartExtra() {}
    open fun onBackgroundExtra() {}
    open fun onTabChanged(tab: Int) {}
    open fun onPauseExtra() {}
    open fun onStopExtra() {}
    open fun onExtraAction() {}
    open fun onExtraStateChanged(enabled: Boolean) {}

    // ==================== 权限引导部分 ====================

    fun openPermissionPage() {
        // With no group id this does nothing; task 9 sends the group id.
        if (uuApplication.dataCache.groupId != 0) {
            NormalJobLauncher.startSourceRefresh(this,1)
        }
    }

    /**
     * The checks run in priority order: missing permission first, then disabled location, then
     * disabled push, and only the first that fails is shown. For example, with permission granted
     * but location off, the second text appears with tag 1. When all checks pass the banner is
     * hidden and its previous tag is left unchanged.
     */
    fun updateLocationStatusView(statusView: View?, stateText: TextView?) {
        // The !! is needed because a mutable property cannot be smart cast. A null helper skips
        // this branch and falls through to the location check.
        if (locationHelper != null && !locationHelper!!.hasLocationPermission()) {
            stateText?.text = "未授予定位权限，无法更新位置 >"
            statusView?.visibility = View.VISIBLE
            // Tag 1 marks a location problem and tag 2 a push problem, and pushStateViewClick
            // branches on exactly these values.
            statusView?.setTag(R.id.click_tag, 1)
        } else if (!DeviceInfo.isLocationEnabled(this)) {
            stateText?.text = "未开启定位功能，无法更新位置 >"
            statusView?.visibility = View.VISIBLE
            statusView?.setTag(R.id.click_tag, 1)
        } else if (!PushManager.isPushEnabled(uuApplication)) {
            stateText?.text = "正在为您接收信息 >"
            statusView?.visibility = View.VISIBLE
            statusView?.setTag(R.id.click_tag, 2)
        } else {
            statusView?.visibility = View.GONE
        }
    }

    fun pushStateViewClick(view: View?) {
        // A null view, a missing tag or a tag that is not an Int fails the check below, so the
        // click does nothing.
        val tag = view?.getTag(R.id.click_tag)
        if (tag is Int) {
            val type = tag
            // Type 1 stops current updates before asking the helper for location again, and type 2
            // opens the advanced permissions screen built by IntentRouter.
            if (type == 1) {
                //启用定位
                stopLocationUpdates()
                onLocationRestored()
            } else if (type == 2) {
                ActivityLauncher.startActivity(
                    this,
                    IntentRouter.createAdvancedPermissions(this)
                )
            }
        }
    }
}
