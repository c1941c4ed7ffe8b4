/*
 * Keeps the home address view in step with the stored location. It listens both to the app's
 * location provider and to a broadcast, and on either event it re-reads the stored address and the
 * user's city. A refresh tap first goes through the location permission helper, then shows a
 * loading state and runs one LocationTask, and every outcome of that task ends in refreshAddress.
 * refreshAddress redraws only when the address or city changed since the last draw; when the
 * activity is not on top, it only sets the shared pendingRefresh flag. release must be called to
 * remove the provider callback and unregister the receiver registered in init.
 */
package com.dradevio.house.househall.process

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.MessageSender
import com.milanix.beltanex.worker.asyn.net.LocationTask
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.house.househall.view.HouseAddressView
import com.dradevio.nav.LocationProvider
import com.dradevio.system.activity.LocationPermissionHelper
import com.dradevio.system.activity.LocationReadyListener
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.UuApplication
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.IntentRouter

/**
 * 管理地址的控制类
 */
class HouseAddressController(activity: Activity) : HouseAddressView.AddressClickListener {
    private val activity: Activity
    private val application: UuApplication

    private var locationManager: LocationProvider? = null
    /**
     * Kept as a field so that release can remove the same callback instance that was added.
     */
    private var locationListener: LocationProvider.LocationCallback? = null

    private var receiver: AddressScrollReceiver? = null

    private var permissionDialog: LocationPermissionHelper? = null

    private var locationTask: LocationTask? = null
    /**
     * lastAddress and lastCityId hold what was last passed to showAddress and start as null and 0,
     * so a first refresh that reads a null address and city 0 counts as unchanged and does not
     * draw.
     */
    private var lastAddress: String? = null

    private var lastCityId = 0

    /**
     * Until a view is set, refreshAddress draws nothing and leaves the cached address and city
     * untouched, so the first call after a view is set still draws.
     */
    fun setAddressView(addressView: HouseAddressView?) {
        this.addressView = addressView
    }

    // 显示地址的布局
    private var addressView: HouseAddressView? = null

    /**
     * application must be assigned before initLocationListener, which reads
     * application.appFunction.
     */
    init {
        this.activity = activity
        application = AppUtils.getBaseApplication(activity)
        initLocationListener()
        registerScrollReceiver()
    }

    /**
     * 注册地址滚动更新定位广播
     */
    private fun registerScrollReceiver() {
        val filter = IntentFilter()
        filter.addAction("home_address_scroll_open_msg")
        // The receiver is kept so that release can unregister it.
        receiver = AddressScrollReceiver()
        AppUtils.registerReceiver(
            activity, receiver, filter
        )
    }

    /**
     * 关闭定位任务
     */
    private fun stopLocationTask() {
        if (locationTask != null) {
            locationTask!!.stopLocating()
            // Clearing the field lets stopLocationTask be called any number of times, including
            // from release after a task has already been stopped.
            locationTask = null
        }
    }

    /**
     * 初始化本地定位信息的监听
     */
    private fun initLocationListener() {
        locationManager = application.appFunction.locationProvider
        locationListener =
            LocationProvider.LocationCallback {
                // Every update from the provider redraws through refreshAddress, which applies the
                // same on-top and unchanged checks as a manual refresh.
                refreshAddress()
            }

        locationManager?.addCallback(locationListener)
    }

    /**
     * 地址切换点击
     */
    override fun onAddressClick() {
        val intent = IntentRouter.createAddressUpdate(activity)
        ActivityLauncher.startActivity(activity, intent)
    }

    /**
     * 地址刷新点击
     */
    override fun onRefreshClick() {
        // The event is tracked before the permission request, so a tap is counted whatever the
        // permission outcome.
        AnalyticsHelper.trackEvent(application, 8, 41)
        if (permissionDialog == null) {
            // The helper is created once and reused, so release can dismiss any dialogs it opened.
            permissionDialog = LocationPermissionHelper(activity)
        }
        permissionDialog?.requestLocation(object : LocationReadyListener {
            override fun onReady() {
                // The loading state and the locate run start only after the helper reports ready.
                addressView?.setLoading()
                startLocating()
            }
        })
    }

    /**
     * 释放资源
     */
    fun release() {
        permissionDialog?.dismissAll()
        stopLocationTask()
        locationManager?.removeCallback(locationListener)
        AppUtils.unregisterReceiver(activity, receiver)
    }

    /**
     * 启动定位
     */
    fun startLocating() {
        // Any earlier task is stopped and dropped before a new one is created.
        stopLocationTask()
        MessageSender.enabled = true
        // Each branch ends in refreshAddress, so the view leaves its loading state either by
        // drawing a new address or by having its refresh state reset.
        val netCallback: NetConnectionHelper.NetCallback = object : NetConnectionHelper.NetCallback {
            override fun onCanceled(connection: Any) {
                refreshAddress()
            }

            override fun onSuccess(connection: Any, netResult: BaseNetConnection.NetResult) {
                application.appFunction.notifyLocateSuccess()
                // The toast shows the address that localBean holds at the moment the task reports
                // success.
                AppUtils.showToast(
                    activity,
                    "定位成功 当前位置" + application.localBean.address
                )
                refreshAddress()
            }

            override fun onFail(connection: Any, netResult: BaseNetConnection.NetResult) {
                AppUtils.showToast(activity, netResult.message)
                refreshAddress()
            }
        }
        locationTask = LocationTask(
            activity, netCallback
        )
        locationTask!!.execute("")
    }

    // 刷新显示的地址，地址和城市未变化时只恢复刷新状态
    fun refreshAddress() {
        // 页面不可见时，记录需要刷新
        if (!AppUtils.isActivityOnTop(activity, activity.javaClass)) {
            pendingRefresh = true
            return
        } else {
            pendingRefresh = false
        }
        if (addressView != null) {
            // Both values are read fresh on every call, from localBean and from the common user
            // info.
            val address = application.localBean.address
            val cityId = AppServices.getBaseCommonUserInfo().userCityId
            if (TextUtils.isEmpty(address)) {
                // An empty address clears the stored location and city.
                application.localBean.clearLocation()
                application.localBean.clearCity()
            }
            // Example: after drawing "A" with city 5, a call with "A" and 5 only moves refresh
            // state 2 back to 1 without redrawing, while "B" and 5 redraws.
            if (TextUtils.equals(
                    address, lastAddress
                ) && cityId == lastCityId
            ) {
                if (addressView!!.getRefreshState() == 2) {
                    addressView!!.setRefreshState(1)
                }
                return
            }


            // The cache is updated before drawing, so a repeated call with the same values is
            // skipped.
            lastAddress = address
            lastCityId = cityId
            addressView!!.showAddress(cityId, address)
        }
    }

    /**
     * Declared inner so that it can call the outer refreshAddress.
     */
    private inner class AddressScrollReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            refreshAddress()
        }
    }

    companion object {
        // 页面不可见时是否有待刷新的地址
        @JvmField
        var pendingRefresh: Boolean = false
    }
}
