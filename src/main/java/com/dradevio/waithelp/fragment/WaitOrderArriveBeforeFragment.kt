/*
 * Shows a wait order before arrival: a map with a route from the current location to the point
 * parsed from the order's senderDistrict, a page view and bottom buttons, all wired to the base
 * class's controller. Location updates from the app navigator redraw the route, but only after
 * more than a minute has passed since the last draw. While the detail activity is not on top, an
 * update only sets a shared flag that onResume uses to redraw. The locate button stays disabled
 * until the map reports its route cleared, and each press disables it again. The map view's
 * lifecycle follows the fragment through onPause, onResume and onDestroy.
 */
package com.dradevio.waithelp.fragment

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.nav.LocationProvider
import com.dradevio.nav.NavLocation
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.wait.R
import com.dradevio.waithelp.activity.WaitOrderDetailActivity
import com.dradevio.waithelp.view.HelpOrderDetailMapView
import com.dradevio.waithelp.view.WaitOrderDetailBottomView
import com.dradevio.waithelp.view.WaitOrderPageBeforeView

/**
 * @Description 未到达的fragment
 */
class WaitOrderArriveBeforeFragment : BaseWaitOrderDetailFragment() {
    private var mapView: HelpOrderDetailMapView? = null
    private var pageView: WaitOrderPageBeforeView? = null
    private var bottomView: WaitOrderDetailBottomView? = null
    private var imgLocation: View? = null
    private var navigator: LocationProvider? = null
    private var callBack: LocationProvider.LocationCallback? = null
    private var lastRefreshTime: Long = 0L
    override fun onViewReady() {
        // super.onViewReady runs first, so the controller exists before it is handed to the bottom
        // and page views below.
        super.onViewReady()
        mapView = rootView!!.findViewById(R.id.order_map)
        pageView = rootView!!.findViewById(R.id.help_page_view)
        bottomView = rootView!!.findViewById(R.id.wait_bottom_view)
        imgLocation = rootView!!.findViewById(R.id.img_location)
        imgLocation?.isEnabled = false
        imgLocation?.setOnClickListener { v -> onLocationClick(v) }
        bottomView?.bottomClick = controller
        pageView?.setClickListeners(controller, controller)
        // Centring and creating the map comes before navigation is set up, so no location update
        // can reach a map that has not had onCreate.
        moveMapToLocation()
        setupNavigation()
    }

    override fun createView(inflater: LayoutInflater?, parent: ViewGroup?): View? {
        return inflater!!.inflate(R.layout.frag_wait_arrive_before, parent, false)
    }

    /**
     * 移动到初始点位，并重新做一次绘制
     */
    private fun moveMapToLocation() {
        val point = AppUtils.getLocationOrDefault(application)
        mapView!!.setCenter(point, 17.0f)
        mapView!!.onCreate(null)
    }

    private fun setupNavigation() {
        // Unregisters the callback from an earlier setup before a new one is registered.
        navigator?.removeCallback(callBack)
        navigator = application!!.appFunction.navigator
        val locationCallback = object : LocationProvider.LocationCallback {
            override fun onResult(location: NavLocation?) {
                // When the detail activity is not on top, the redraw is deferred: needRefresh is
                // set and onResume performs it.
                if (!AppUtils.isActivityOnTop(application, WaitOrderDetailActivity::class.java)) {
                    needRefresh = true
                    return
                }
                refreshMapView()
            }
        }
        callBack = locationCallback
        navigator?.addCallback(locationCallback)
    }

    private fun refreshMapView() {
        // The flag is cleared even when the throttle below skips drawing, so a deferred refresh is
        // tried only once.
        needRefresh = false
        if (mapView != null && getOrderModel() != null) {
            // A lastRefreshTime of 0 means no route has been drawn yet, so the first call draws at
            // once. Later calls draw only after more than 60 000 ms of elapsed realtime: with
            // draws at 0 s and 61 s, an update at 30 s draws nothing.
            if (lastRefreshTime == 0L) {
                lastRefreshTime = SystemClock.elapsedRealtime()
                val orderLatLng = AppUtils.parseLatLng(
                        getOrderModel()!!.senderDistrict)
                if (mapView != null) {
                    mapView!!.showOrderRoute(
                            AppUtils.getLocationOrDefault(application),
                            orderLatLng,
                            OrderTypeJudge.isTypeSix(getOrderModel()!!.payStatus),
                            getOrderModel()!!,
                            object : HelpOrderDetailMapView.MapCallback {
                                // In this class, only this route-cleared callback enables the
                                // locate button again.
                                override fun onRouteCleared() {
                                    enableLocationButton()
                                }
                            })
                }
            } else if (SystemClock.elapsedRealtime() - lastRefreshTime > 60 * 1000L) {
                lastRefreshTime = SystemClock.elapsedRealtime()
                val orderLatLng = AppUtils.parseLatLng(
                        getOrderModel()!!.senderDistrict)
                if (mapView != null) {
                    mapView!!.showOrderRoute(
                            AppUtils.getLocationOrDefault(application),
                            orderLatLng,
                            OrderTypeJudge.isTypeSix(getOrderModel()!!.payStatus),
                            getOrderModel()!!,
                            object : HelpOrderDetailMapView.MapCallback {
                                override fun onRouteCleared() {
                                    enableLocationButton()
                                }
                            })
                }
            }
        }
    }

    private fun enableLocationButton() {
        if (imgLocation != null) {
            imgLocation!!.isEnabled = true
        }
    }

    override fun onPause() {
        if (mapView != null) {
            mapView!!.onPause()
        }
        super.onPause()
    }

    override fun onResume() {
        if (mapView != null) {
            mapView!!.onResume()
        }
        // Performs a redraw that was deferred while the activity was not on top.
        if (needRefresh) {
            refreshMapView()
        }
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mapView != null) {
            mapView!!.onDestroy()
            mapView = null
        }
        // Removing the callback stops location updates from reaching this destroyed fragment.
        if (navigator != null) {
            navigator!!.removeCallback(callBack)
        }
    }

    /**
     * 设置底部按钮
     */
    override fun refreshBottomView() {
        if (bottomView != null) {
            bottomView!!.bindData(waitOrderDetail, hasAlreadyCalled())
        }
    }

    /**
     * 刷新界面数据
     */
    public override fun refreshView() {
        // The map redraw is still subject to the one-minute throttle, so a refresh may update only
        // the page and bottom views.
        refreshMapView()
        if (pageView != null) {
            pageView!!.bindOrderData(waitOrderDetail, hasAlreadyCalled())
        }
        refreshBottomView()
    }

    override fun updateRedPoint(count: Int) {
        if (bottomView != null) {
            bottomView!!.updateRedPoint(count)
        }
    }

    private fun onLocationClick(v: View){
        if (mapView != null) {
            // Pressing disables the button until the next route-cleared callback enables it again.
            imgLocation!!.isEnabled = false
            mapView!!.moveToLocation(AppUtils.getLocationOrDefault(application))
        }
    }

    companion object {
        /**
         * Kept in the companion, so the flag is shared by every instance of this fragment rather
         * than held by each one.
         */
        private var needRefresh = false
    }
}
