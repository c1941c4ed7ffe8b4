/*
 * Mutable route description that bundles the colored segments, numbered key-point labels, start
 * and end points, a view point, a marker icon, the travel mode and the distance.
 */
package com.dradevio.sendgetbug.bean

import com.baidu.mapapi.model.LatLng
import com.dradevio.finalsmaplibs.MarkerIcon
import com.dradevio.finalsmaplibs.util.MapFileUtils.TravelMode

class RouteData {
    var mode: Int = 0
    var segments: List<PolylineSegment>? = null

    // 关键点序号标记
    var pointLabels: Map<LatLng, Int>? = null

    // 起点
    var startPoint: LatLng? = null
    // 终点
    var endPoint: LatLng? = null

    var viewPoint: LatLng? = null
    var mapInfo: MarkerIcon? = null

    var style: TravelMode? = null
    var distance: Double? = null
}
