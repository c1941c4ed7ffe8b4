/*
 * Mutable holder for route drawing data: travel mode, segments, start, end and middle points,
 * distance, marker and a per-position icon map. Every field starts null except odLength, which
 * starts at 0.
 */
package com.dradevio.order.freight.ui

import com.baidu.mapapi.model.LatLng
import com.dradevio.finalsmaplibs.MarkerIcon
import com.dradevio.finalsmaplibs.util.MapFileUtils

class RouteOverlayState {
    var overlayOptions: MapFileUtils.TravelMode? = null
    var polylines: List<RouteSegment>? = null
    var odLength = 0
    var startPoint: LatLng? = null
    var endPoint: LatLng? = null
    var midPoint: LatLng? = null
    var distance: Double? = null
    var marker: MarkerIcon? = null
    var markerIcons: Map<LatLng, Int>? = null
}
