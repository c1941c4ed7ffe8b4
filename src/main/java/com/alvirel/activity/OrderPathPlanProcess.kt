/*
 * Wraps a host activity to fetch a plan of order stops from the server, open navigation to a
 * chosen stop, and pass plan results and location changes to a RoutePlanListener. Construction at
 * once registers a broadcast receiver for two order-change actions and a location callback, so
 * each instance needs one matching release() that undoes both. release() also cancels any request
 * in flight and closes the navigation dialog. When an order-change broadcast arrives while the
 * host is on top, the plan is requested again at once. Otherwise the public planning flag is
 * raised so the host can reload later, and only a valid response clears it.
 */
package com.alvirel.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import com.baidu.mapapi.model.LatLng
import com.milanix.beltanex.lib.util.AppUtil
import com.milanix.beltanex.worker.BaseApplication
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.nav.LocationProvider
import com.dradevio.nav.NavLauncher
import com.dradevio.net.driver.DriverApiTaskB
import com.dradevio.net.driver.EmptyRequest3102
import com.dradevio.net.driver.OrderListResponse
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import com.dradevio.system.app.BaseUserInfoAccessor

@StabilityInferred(parameters = 0)
class OrderPathPlanProcess(
    activity: AppCompatActivity
) {
    private val activity: AppCompatActivity = activity
    /**
     * Supplies both the cached location read by getCurrentLocation and the location provider used
     * for callbacks.
     */
    private val app: BaseApplication = AppUtil.getBaseApplication(activity)
    private lateinit var callbackReceiver: BroadcastReceiver
    private lateinit var locationListener: LocationProvider.LocationCallback

    /**
     * Holds at most one request: requestPlan cancels the old one before storing the new one.
     */
    private var planRequest: DriverApiTaskB? = null
    private var routeDialog: NavLauncher? = null

    /**
     * True while a refresh is owed because a broadcast came while the host was not on top.
     */
    var planning = false
    var callback: RoutePlanListener? = null

    /**
     * Both registrations run before the constructor returns, so the lateinit fields are always set
     * by the time release() reads them.
     */
    init {
        registerReceiver()
        registerLocationListener()
    }

    private fun dismissRouteDialog() {
        routeDialog?.dismissNavDialog()
        routeDialog = null
    }

    private fun getUserId(): String = BaseUserInfoAccessor.getUserId()

    /**
     * Reads app.localBean on each call, so the result follows the latest cached position rather
     * than one taken at construction.
     */
    fun getCurrentLocation(): LatLng {
        val locationBean = app.localBean
        return LatLng(locationBean.latitude, locationBean.longitude)
    }

    fun requestPlan() {
        // Cancelling first keeps a slower, older response from reaching the callback after a newer
        // request.
        cancelPlanRequest()
        val task = DriverApiTaskB(activity)
        planRequest = task
        task.sendRequest(EmptyRequest3102()) { response ->
            if (response.isValid()) {
                planning = false
                callback?.onPlanReady(response.data.orderPlanPaths, response.message)
            } else {
                val intent =
                    IntentRouter.createDoneOrders(activity, activity.intent.getParcelableArrayListExtra("orders"))
                ActivityLauncher.startActivity(activity, intent)
                activity.finish()
            }
        }
    }

    /**
     * Undoes everything the constructor and later calls set up; after this the instance no longer
     * reacts to broadcasts or location changes.
     */
    fun release() {
        cancelPlanRequest()
        unregisterReceiver()
        unregisterLocationListener()
        dismissRouteDialog()
    }

    fun showPlanRoute(
        orderPathPlan: OrderListResponse.OrderPlanPath
    ) {
        val latLng = orderPathPlan.latLng
        // A start stop navigates to the order's start address, any other stop to its destination;
        // a null orderData throws here.
        val address = if (orderPathPlan.isOrderStart) {
            orderPathPlan.orderData!!.startAddress
        } else {
            orderPathPlan.orderData!!.destination
        }
        // Any earlier navigation dialog is closed first, so at most one stays open.
        dismissRouteDialog()
        routeDialog = NavLauncher(activity).also {
            val req = orderPathPlan.orderData!!
            it.navigateWithCity(latLng, address, req.cityName, req.cityId)
        }
    }

    private fun cancelPlanRequest() {
        planRequest?.cancel()
        planRequest = null
    }

    private fun unregisterLocationListener() {
        // When the provider is null nothing is removed, which matches registration, where nothing
        // was added either.
        app.appFunction.locationProvider?.removeCallback(locationListener)
    }

    private fun unregisterReceiver() {
        AppUtils.unregisterReceiver(activity, callbackReceiver)
    }

    private fun registerLocationListener() {
        // Only signals that the location changed; the listener reads the new position through
        // getCurrentLocation.
        locationListener = LocationProvider.LocationCallback {
            callback?.onLocationChanged()
        }
        app.appFunction.locationProvider?.addCallback(locationListener)
    }

    private fun registerReceiver() {
        callbackReceiver = object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent
            ) {
                // Reload right away when the screen is in front, otherwise mark it for a later reload
                if (AppUtils.isActivityOnTop(activity, activity.javaClass)) {
                    requestPlan()
                } else {
                    planning = true
                }
            }
        }
        // Both actions lead to the same reload-or-defer handling in onReceive.
        IntentFilter().also {
            it.addAction("push_order_state_change_action")
            it.addAction("update_my_order")
            AppUtils.registerReceiver(activity, callbackReceiver, it)
        }
    }

    interface RoutePlanListener {
        fun onLocationChanged()
        fun onPlanReady(
            paths: List<OrderListResponse.OrderPlanPath>,
            message: String
        )
    }
}
