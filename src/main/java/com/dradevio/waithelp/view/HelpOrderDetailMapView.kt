/*
 * Map view for a help or queue order detail that marks the order spot, labels the distance from
 * the worker's position and frames both points on screen. showOrderRoute clears the map and adds
 * the order marker. Beyond 100 m it asks for a road route; otherwise it uses the straight-line
 * distance, and both paths end in zoomToBounds2. The distance label sits at the worker's position
 * beside a circle sized by location accuracy. The stored MapCallback hears onRouteCleared after
 * each camera change.
 */
package com.dradevio.waithelp.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.RouteLine
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.mapview.NavMapView
import com.dradevio.finalsmaplibs.CircleHandle
import com.dradevio.finalsmaplibs.CircleOptionsData
import com.dradevio.finalsmaplibs.MapAnimationController
import com.dradevio.finalsmaplibs.MarkerIcon
import com.dradevio.support.lib.ColorUtil
import com.dradevio.system.app.AppServices
import com.dradevio.system.mapview.MapTypeResolver
import com.dradevio.util.SpanTextHelper
import com.dradevio.wait.R
import geo.DistanceCalculator

/**
 * 帮帮单定位
 */
class HelpOrderDetailMapView : NavMapView {
    /**
     * 定位范围
     */
    var finalsCircle: CircleHandle? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * The map type comes from MapTypeResolver for this context.
     */
    override fun getMapType(): Int {
        return MapTypeResolver.getMapType(context)
    }

    /**
     * A null target leaves the camera where it is, but the callback is still notified.
     */
    fun moveToLocation(target: LatLng?) {
        target?.let { moveCameraZoom(it, true, zoom) }
        if (callback != null) {
            callback!!.onRouteCleared()
        }
    }

    /**
     * Set only by showOrderRoute; until then, camera changes notify nobody.
     */
    private var callback: MapCallback? = null

    /**
     * 设置显示路线
     *
     * @param selfLatLng
     * @param orderLatLng
     * @param isHelp     true---帮帮, false---排队
     */
    fun showOrderRoute(selfLatLng: LatLng, orderLatLng: LatLng, isHelp: Boolean, orderModel: OrderModel, callback: MapCallback?) {
        this.callback = callback
        // Runs before the new order marker is added, so the clearing cannot remove that marker.
        clearOverlays()
        addMarker(orderLatLng, isHelp)
        // City rules by city name (remark2) and city id (estimatedTime), as OrderDetailTask fills them.
        val config = AppServices.getPriceRuleItem(orderModel.remark2, orderModel.estimatedTime)
        val travelMode = config.navigationType
        val appNavType = config.uuNavType
        val distanceBetween = DistanceCalculator.calculate(selfLatLng, orderLatLng)
        // Above 100 m the label shows the routed distance from onRouteResult. At 100 m or less no
        // route is requested and the straight-line value is used, so exactly 100 shows as 0.1km.
        if (distanceBetween > 100) {
            addRoute(selfLatLng, selfLatLng, orderLatLng, AppUtils.getTravelModeByType(travelMode),
                orderModel.payStatus,
                appNavType, object : MapAnimationController.RouteStyleListener {
                    override fun onRouteResult(routeLine: RouteLine<*>) {
                        addDistanceMarker(selfLatLng, isHelp, routeLine.distance)
                        zoomToBounds2(arrayOf(selfLatLng, orderLatLng))
                    }

                    // On failure no distance label is added; only the camera is framed around both
                    // points.
                    override fun onRouteFail() {
                        zoomToBounds2(arrayOf(selfLatLng, orderLatLng))
                    }
                }, "", false, null)
        } else {
            addDistanceMarker(selfLatLng, isHelp, distanceBetween.toInt())
            zoomToBounds2(arrayOf(selfLatLng, orderLatLng))
        }
    }

    /**
     * 根据定位点位和长度范围
     *
     * @param points
     */
    fun zoomToBounds2(points: Array<LatLng>?) {
        // Frames all given points using 90dp of padding read from resources.
        zoomToBoundsLevel(points, resources.getDimensionPixelSize(R.dimen.content_90dp), true)
        if (callback != null) {
            callback!!.onRouteCleared()
        }
    }

    /**
     * 添加距离提示
     *
     * @param position
     */
    @SuppressLint("DefaultLocale")
    private fun addDistanceMarker(position: LatLng, isHelp: Boolean, distance: Int) {
        val icon = MarkerIcon()
        val markerLayout = FrameLayout.inflate(context, R.layout.view_current_map_marker, null)
        val distanceView = markerLayout.findViewById<TextView>(R.id.tv_marker_distance)
        distanceView.visibility = View.VISIBLE
        val strDistance: String
        // Under 100 m the label reads "<100m". Otherwise meters become km with one decimal, e.g.
        // 1234 gives 1.2km and 100 gives 0.1km.
        strDistance = if (distance < 100) {
            "<100m"
        } else {
            val km = distance / 1000.0
            String.format("%.1f", km) + "km"
        }
        val destText = if (isHelp) "帮帮" else "排队"
        val showDistanceText = "距${destText}地 {$strDistance}"
        val textString: CharSequence = SpanTextHelper.getSizedTextByDp(context, showDistanceText, R.dimen.content_14sp, R.color.text_Color_000000, 0)
        distanceView.text = textString
        icon.setView(markerLayout)
        // The label marker goes at the worker's position, and the accuracy circle is then centred
        // on the same point.
        addStyledMarker(position, icon)
        setLocationAccuracyInfo(position)
    }

    private fun addMarker(position: LatLng, isHelp: Boolean) {
        if (isHelp) {
            addIconMarker(position, R.drawable.map_icon_help)
        } else {
            addIconMarker(position, R.drawable.icon_new_queue_marker)
        }
    }

    /**
     * 设置定位范围
     */
    private fun setLocationAccuracyInfo(center: LatLng) {
        // The circle radius is the current fix's accuracy, truncated to Int.
        val locationAccuracy = AppServices.getLocationBean().accuracy.toInt()
        // Only the first call adds a circle; later calls move and resize the same handle.
        if (finalsCircle == null) {
            val colorFill = ColorUtil.getColor(context, R.color.color_33FF6900)
            finalsCircle = addCluster(CircleOptionsData(center, locationAccuracy, colorFill, 0, 0))
        } else {
            finalsCircle!!.update(center, locationAccuracy)
        }
    }

    /**
     * Implemented by the host to react after the map camera has been moved or framed.
     */
    interface MapCallback {
        /**
         * 地图视野调整后回调
         */
        fun onRouteCleared()
    }
}
