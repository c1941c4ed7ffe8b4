/*
 * Draws dispatch areas on the map as filled hexagon polygons, keeps one of them selected with a
 * destination marker, and runs a location request once location permission is ready.
 * `showDispatchAreas` rebuilds every polygon from the given list and selects the first one.
 * `selectPolygon` then moves the highlight and the marker, and callers read the selected area
 * through the two getters. `polygonAreaMap`, `polygon` and `destinationMarker` are shared state:
 * `clearPolygons` and `selectPolygon` reset them together, so the marker never outlives the
 * selection. Only one `LocationTask` runs at a time.
 */
package com.dradevio.driverdispatch.process

import com.dradevio.system.activity.LocationReadyListener
import android.graphics.Color
import com.baidu.mapapi.model.LatLng
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.MessageSender
import com.milanix.beltanex.worker.asyn.net.LocationTask
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.driverdispatch.R
import com.dradevio.driverdispatch.activity.DriverDispatchMapActivity
import com.dradevio.driverdispatch.view.DriverDispatchMapView
import com.dradevio.driverdispatch.view.DriverDispatchTopView
import com.dradevio.finalsmaplibs.Marker2
import com.dradevio.finalsmaplibs.PolyOverlayOptions
import com.dradevio.finalsmaplibs.Polygon2
import com.dradevio.net.driver.dispatch.DispatchInfo
import com.dradevio.support.lib.ColorUtil
import com.dradevio.system.activity.LocationPermissionHelper

class MapDispatchProcess(
    private val activity: DriverDispatchMapActivity,
    private val topView: DriverDispatchTopView
) {
    /**
     * Holds the running location task so that a new request or `stop` can end it before it reports
     * back.
     */
    private var requestTask: LocationTask? = null
    /**
     * Maps each polygon drawn on the map to the area it came from, so a selected polygon can be
     * turned back into its `DispatchInfo`.
     */
    private val polygonAreaMap = mutableMapOf<Polygon2, DispatchInfo>()
    private var polygon: Polygon2? = null
    private var destinationMarker: Marker2<Any>? = null
    private var dialog: LocationPermissionHelper? = null

    /**
     * Disables the location button while a request runs, and every callback below turns it back
     * on, so the user cannot start overlapping requests.
     */
    private fun startRequest() {
        topView.setRequireLocationEnable(false)
        cancelRequest()
        MessageSender.enabled = true
        val callback = object : NetConnectionHelper.NetCallback {
            override fun onError(mConnection: Any, mCode: BaseNetConnection.NetResult) {
                val application = AppUtils.getUuApplication(activity)
                // On an error, the stored location is reset as well as the button being
                // re-enabled. On a failure, only the server message is shown.
                application.appFunction.resetLocation()
                topView.setRequireLocationEnable(true)
            }

            override fun onFailure(mConnection: Any, mCode: BaseNetConnection.NetResult) {
                AppUtils.showToast(
                    activity,
                    mCode.message
                )
                topView.setRequireLocationEnable(true)
            }

            override fun onSuccess(any: Any, result: BaseNetConnection.NetResult) {
                topView.setRequireLocationEnable(true)
            }
        }
        requestTask = LocationTask(activity, callback)
        requestTask?.execute("")
    }

    /**
     * Removes every drawn polygon, empties the map and drops both the selection and the
     * destination marker, leaving no stale state before a redraw.
     */
    private fun clearPolygons(mapView:DriverDispatchMapView?) {
        for (value in polygonAreaMap.keys) {
            if (value == null) {
                continue
            }
            mapView?.removePolygon(value)
        }
        polygonAreaMap.clear()
        polygon = null
        destinationMarker?.remove()
        destinationMarker = null
    }

    fun getPolygonPoints(): List<LatLng>? {
        return polygon?.getPoints()
    }

    fun getDestinationLatLng(): LatLng? {
        return destinationMarker?.getPosition()
    }

    private fun cancelRequest() {
        requestTask?.stopLocating()
        requestTask = null
    }

    fun stop() {
        cancelRequest()
    }

    /**
     * Creates the permission helper once and reuses it. The location request starts only when the
     * helper reports that location is ready.
     */
    fun showDialog() {
        if (dialog == null) {
            dialog = LocationPermissionHelper(activity)
        }
        dialog?.requestLocation(object : LocationReadyListener {
            override fun onReady() = startRequest()
        })
    }

    fun showDispatchAreas(dispatchArea: List<DispatchInfo>, mapView: DriverDispatchMapView?) {
        clearPolygons(mapView)
        for (dto in dispatchArea) {
            val optionsNew = PolyOverlayOptions()
            val h3Boundary = ArrayList<LatLng>()
            // Each boundary string is converted into one polygon vertex, in list order.
            val h3HexBoundary: List<String> = dto.h3HexBoundary!!
            for (s in h3HexBoundary) {
                val latLng: LatLng = AppUtils.convertToLatLng(s)
                h3Boundary.add(latLng)
            }
            optionsNew.setPoints(h3Boundary)
            // Alpha grows with `level`; for example, level 4 gives 4 × 51 × 0.75 = 153, and level
            // 5 gives 191 after truncation. The RGB part is a fixed orange.
            optionsNew.setFillColor(Color.argb((dto.level * 51 * 0.75).toInt(), 255, 105, 0))

            // -0x1 is 0xFFFFFFFF, opaque white, the stroke of an unselected polygon.
            optionsNew.setStrokeColor(-0x1)
            optionsNew.setStrokeWidth(5)
            optionsNew.setZIndex(0)
            val polygon = topView.addPolyline(optionsNew)
            if (polygon != null) {
                polygonAreaMap[polygon] = dto
                // The first area of the list is selected automatically as soon as its polygon has
                // been added.
                if (dispatchArea.indexOf(dto) == 0) {
                    selectPolygon(polygon)
                }
            }
        }
    }

    /**
     * Returns null when the polygon is already selected, so repeated taps cause no redraw.
     * Otherwise the old selection goes back to white, width 5 and z 0, and the new one gets the
     * red color, width 10 and z 1, so it draws above the others. The destination marker is always
     * replaced. The method returns the matched area, or null if the polygon is not in the map.
     */
    fun selectPolygon(finalsPolygon: Polygon2): DispatchInfo? {
        if (polygon == finalsPolygon) {
            return null
        }
        polygon?.setStrokeColor(-0x1)
        polygon?.setZIndex(0)
        polygon?.setStrokeWidth(5)
        finalsPolygon.setStrokeColor(ColorUtil.getColor(activity, R.color.color_EE2500))
        finalsPolygon.setZIndex(1)
        finalsPolygon.setStrokeWidth(10)
        polygon = finalsPolygon
        destinationMarker?.remove()
        destinationMarker = null
        for (value in polygonAreaMap.keys) {
            if (value == finalsPolygon) {
                val dto = polygonAreaMap[value]
                if (dto != null) {
                    val poiPoint: LatLng = AppUtils.convertToLatLng(
                        dto.poi
                    )
                    destinationMarker = topView.addMarker(
                        poiPoint,
                        R.drawable.icon_destination
                    )

                }
                return dto
            }
        }
        return null
    }

}
