/*
 * A map view that draws a driving route from the device's current location to the order's pickup
 * or delivery point, chooses marker icons by order stage, and reports the route's length.
 * drawRoute stores the order that getHighlightIcon reads afterwards, so any icon chosen before the
 * first drawRoute falls back to orderType 0. When a route result arrives, its distance goes to the
 * IndexCallback and the map zooms to fit both points. If a Countable is set, its count supplies
 * one of the padding values.
 */
package com.dradevio.order.freight.ui

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.internal.StabilityInferred
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.RouteLine
import com.milanix.beltanex.worker.model.FreightOrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.R
import com.dradevio.baseorder.mapview.CustomMapView
import com.dradevio.finalsmaplibs.MapAnimationController
import com.dradevio.finalsmaplibs.MarkerIcon
import com.dradevio.finalsmaplibs.util.MapFileUtils
import com.dradevio.order.utils.OrderStateChecker
import com.dradevio.system.app.AppServices

@StabilityInferred(parameters = 0)
class FreightOrderCustomMap(context: Context, attrs: AttributeSet?) : CustomMapView(context, attrs) {
    private var routeHelper: ContextHolder? = null
    private var orderModel: FreightOrderModel? = null

    private var distanceCallback: IndexCallback? = null
    private var scrollHandler: Countable? = null

    init {
        routeHelper = ContextHolder(context)
    }

    /**
     * The index is ignored. Orders for which OrderStateChecker.isInGroup holds get one highlight
     * icon, and all others get the other.
     */
    override fun getHighlightIcon(i: Int): MarkerIcon? {
        val markerIcon: MarkerIcon
        if (OrderStateChecker.isInGroup(orderModel?.orderType ?: 0)) {
            markerIcon = MarkerIcon()
            markerIcon.setResId( R.drawable.icon_polyline_freight_zhuang)
        } else {
            markerIcon = MarkerIcon()
            markerIcon.setResId(R.drawable.icon_polyline_freight_xie)
        }
        return markerIcon
    }

    /**
     * Every index gets the same current-location icon.
     */
    override fun getIcon(i: Int): MarkerIcon? {
        val markerIcon = MarkerIcon()
        markerIcon.setResId(R.drawable.map_icon_me)
        return markerIcon
    }

    fun drawRoute(orderModel: FreightOrderModel) {
        val startPoint: LatLng
        val endPoint: LatLng
        val lineColor: String
        val cityName = orderModel.cityName
        // The route type (uuNavType) of the city rule, looked up by city and estimated time, is
        // only passed through to addRoute.
        val priceLevel = AppServices.getPriceRuleItem(cityName, orderModel.estimatedTime).uuNavType
        this.orderModel = orderModel
        startPoint = AppUtils.getCurrentLocation(context)
        // The same isInGroup test picks the end point: senderDistrict with a blue line when it
        // holds, otherwise receiverDistrict with an orange line.
        if (OrderStateChecker.isInGroup(orderModel.orderType)) {
            endPoint = AppUtils.parseLatLng(orderModel.senderDistrict)
            lineColor = "#6699FF"
        } else {
            endPoint = AppUtils.parseLatLng(orderModel.receiverDistrict)
            lineColor = "#FF6900"
        }
        val totalTime = orderModel.count
        val currentPrice = priceLevel
        val finalStartPoint = startPoint
        val finalEndPoint = endPoint
        class RoadLineControllerInner1 : MapAnimationController.RouteStyleListener {

            override fun onRouteFail() {
            }


            override fun onRouteResult(routeLine: RouteLine<*>?) {
                // A null route is reported as distance 0, and the zoom still runs.
                var l = 0
                if (routeLine != null) {
                    l = routeLine.distance
                }
                if (distanceCallback != null) {
                    distanceCallback ?. onIndexSelected(l)
                }
                // 120 is the default for the fourth padding argument. A set Countable replaces it
                // with its count, while the other values stay 120, 300 and 120.
                var scrollY = 120
                scrollHandler?.let {
                    scrollY =  it.getCount()
                }
                zoomToBoundsPadded(
                    arrayOf(
                        finalStartPoint,
                        finalEndPoint
                    ), 120, 300, 120, scrollY, false)
            }
        }

        // Existing overlays are cleared first, so repeated calls do not stack routes.
        this.clearOverlays()
        // The current location is passed as the first two points, and the order's count and the
        // city's uuNavType are passed through unchanged.
        this.addRoute(
            startPoint,
            startPoint,
            endPoint,
            MapFileUtils.TravelMode.DRIVING,
            totalTime,
            currentPrice,
            RoadLineControllerInner1(),
            lineColor,
            false,
            null,
            10
        )
    }

    fun setOnDistanceCallback(callback: IndexCallback) {
        this.distanceCallback = callback
    }

    fun setScrollHandler(scrollHandler: Countable) {
        this.scrollHandler = scrollHandler
    }
}
