/*
 * Hosts the dispatch map together with its zoom, refresh, location and link buttons, and switches
 * between showing every dispatch area and showing one task with a route line to the driver. It
 * forwards pause, resume and destroy to the map view. Area drawing, polygon selection and the
 * destination lookup are delegated to a MapDispatchProcess that receives this view. The isTaskMode
 * flag, set by whichever of setDispatchAreaData or setDispatchTaskDetail ran last, decides whether
 * refreshLocation redraws the route or only recenters the camera. initMap has to be called from
 * outside, because the init block never runs mapView.onCreate.
 */
package com.dradevio.driverdispatch.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.baidu.mapapi.model.LatLng
import com.milanix.beltanex.lib.util.WebPageLauncher
import com.milanix.beltanex.worker.global.SharedPrefsHelper
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.driverdispatch.R
import com.dradevio.driverdispatch.activity.DriverDispatchMapActivity
import com.dradevio.driverdispatch.process.MapDispatchProcess
import com.dradevio.finalsmaplibs.MapOverlay
import com.dradevio.finalsmaplibs.Marker2
import com.dradevio.finalsmaplibs.PolyOverlayOptions
import com.dradevio.finalsmaplibs.Polygon2
import com.dradevio.net.driver.DispatchTaskDetail
import com.dradevio.net.driver.dispatch.DispatchInfo
import com.dradevio.support.lib.ColorUtil
import com.dradevio.util.ActivityLauncher

/**
 * 地图页面顶部视图。
 */
class DriverDispatchTopView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : FrameLayout(context, attributeSet) {

    private lateinit var mapView: DriverDispatchMapView
    private lateinit var mapLevelBigView: ImageView
    private lateinit var mapLevelSmallView: ImageView
    private lateinit var requestDispatchView: RequestDispatchView
    private lateinit var requireLocationView: ImageView
    private lateinit var refreshView: ImageView
    private lateinit var taskView: ImageView
    private lateinit var funTipView: ImageView

    /**
     * Holds a nullable cast, but the init block also casts context directly, so construction
     * already requires a DriverDispatchMapActivity context.
     */
    private var activity: DriverDispatchMapActivity? = null
    private lateinit var process: MapDispatchProcess
    /**
     * Pixel padding from content_50dp, used when drawRouteToUser fits the camera around the area
     * and the driver.
     */
    private var mapPaddingPx: Int = resources.getDimensionPixelSize(R.dimen.content_50dp)
    /**
     * The task-mode line from the driver to the destination; each mode switch clears it so a stale
     * line never stays on the map.
     */
    private var routeLine: MapOverlay? = null
    private var isTaskMode: Boolean = false

    /**
     * Inflation must come before bindViews so that findViewById finds the children, and bindViews
     * must come before bindClickListeners because the listeners use those lateinit views.
     */
    init {
        activity = context as? DriverDispatchMapActivity
        LayoutInflater.from(context).inflate(R.layout.view_driver_dispatch_top, this)
        bindViews(this)
        bindClickListeners()
        process = MapDispatchProcess(context as DriverDispatchMapActivity, this)
    }

    fun onDestroy() {
        mapView.onDestroy()
        process.stop()
    }

    fun onPause() {
        mapView.onPause()
    }

    fun onResume() {
        mapView.onResume()
    }

    /**
     * In area mode, null is passed to the request view so it shows its countdown or button, and
     * the first area's info is shown; an empty list shows no info but still resets zoom to 13.
     */
    fun setDispatchAreaData(list: List<DispatchInfo>) {
        isTaskMode = false
        routeLine?.clear()
        requestDispatchView.updateDispatch(null)
        process.showDispatchAreas(list, mapView)
        if (list.isNotEmpty()) {
            activity!!.showDispatchInfo(list[0])
        }
        mapView.setZoom(13f)
    }

    /**
     * In task mode, the single detail goes through the same area-drawing path as a one-item list,
     * then the route and the camera fit are added.
     */
    fun setDispatchTaskDetail(detail: DispatchTaskDetail) {
        isTaskMode = true
        routeLine?.clear()
        requestDispatchView.updateDispatch(detail)
        val tempList = listOf(detail)
        process.showDispatchAreas(tempList, mapView)
        if (tempList.isNotEmpty()) {
            activity!!.showDispatchInfo(tempList[0])
        }
        drawRouteToUser()
    }

    /**
     * Clears any previous line, draws a straight line from the current location to the destination
     * when the process has one, then fits the camera around the polygon points plus the driver.
     */
    private fun drawRouteToUser() {
        routeLine?.clear()
        val currentLocation = AppUtils.getCurrentLocation(context)
        val endLatLng = process.getDestinationLatLng()
        if (endLatLng != null) {
            // Uses whatever overlay the map returns for index 5; if that is null nothing is drawn
            // and routeLine becomes null.
            val line = mapView.getOverlayAt(5)
            line?.addPoint(currentLocation)
            line?.addPoint(endLatLng)
            line?.setColor(ColorUtil.getColor(context, R.color.color_3377FE))
            line?.show()
            routeLine = line
        }
        // toMutableList makes a copy, so adding the driver's location does not change the
        // process's list; for example, 4 polygon points give 5 bounds points.
        val polyships = process.getPolygonPoints()?.toMutableList()
        if (polyships != null) {
            polyships.add(currentLocation)
            mapView.zoomToBoundsLevel(polyships.toTypedArray(), mapPaddingPx, false)
        }
    }

    private fun initMapSettings() {
        val current = AppUtils.getCurrentLocation(context)
        mapView.setCenter(current, 13.0f)
        mapView.onCreate(null)
        mapView.setCurrentLocationDescriptor(current)
        mapView.moveCamera(current, true)
        // A tapped polygon is resolved to its DispatchInfo through the process, and the info panel
        // only updates on a match.
        mapView.setOnPolygonClickListener { polygon ->
            val dispatchInfo: DispatchInfo? = process.selectPolygon(polygon)
            if (dispatchInfo != null) {
                activity!!.showDispatchInfo(dispatchInfo)
            }
            false
        }
    }

    private fun bindViews(view: View) {
        mapView = view.findViewById(R.id.map_view)
        funTipView = view.findViewById(R.id.iv_fun_tip)
        taskView = view.findViewById(R.id.iv_task)
        refreshView = view.findViewById(R.id.iv_refresh)
        requireLocationView = view.findViewById(R.id.iv_require_location)
        requestDispatchView = view.findViewById(R.id.view_request_dispatch)
        mapLevelBigView = view.findViewById(R.id.iv_map_level_big)
        mapLevelSmallView = view.findViewById(R.id.iv_map_level_small)
    }

    private fun bindClickListeners() {
        funTipView.setOnClickListener {
            // Opens the link stored under this key as a web page through ActivityLauncher.
            val link = SharedPrefsHelper.readString(activity, "35")
            ActivityLauncher.startActivity(activity, WebPageLauncher.openUrl(activity, link))
        }
        taskView.setOnClickListener {
            val link = SharedPrefsHelper.readString(activity, "36")
            ActivityLauncher.startActivity(activity, WebPageLauncher.openUrl(activity, link))
        }
        refreshView.setOnClickListener {
            // Does nothing when the context was not the dispatch activity.
            activity?.refreshDispatch()
        }
        requireLocationView.setOnClickListener {
            process.showDialog()
        }
        mapLevelBigView.setOnClickListener {
            // Changes zoom by one level per tap, with no clamping here.
            mapView.setZoom(mapView.getZoom() + 1)
        }
        mapLevelSmallView.setOnClickListener {
            mapView.setZoom(mapView.getZoom() - 1)
        }
    }

    fun addMarker(markerLatLng: LatLng?, @DrawableRes iconResId: Int): Marker2<Any>? {
        return mapView.addLocationMarker(markerLatLng, iconResId)
    }

    fun addPolyline(finalsPolylineOptions: PolyOverlayOptions): Polygon2? {
        return mapView.addPolygon(finalsPolylineOptions)
    }

    /**
     * Always updates the location marker; in task mode it refits the route instead of moving the
     * camera, so the camera keeps the whole route in view.
     */
    fun refreshLocation() {
        val current = AppUtils.getCurrentLocation(context)
        mapView.setCurrentLocationDescriptor(current)
        if (isTaskMode) {
            drawRouteToUser()
        } else {
            mapView.moveCamera(current, true)
        }
    }

    fun initMap() {
        initMapSettings()
    }

    fun setRequireLocationEnable(enable: Boolean) {
        // Only the selected state changes; taps still reach process.showDialog.
        requireLocationView.isSelected = enable
    }
}
