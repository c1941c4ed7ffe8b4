/*
 * One colored line between two possibly null points, with the color held as text.
 */
package com.dradevio.order.freight.ui

import com.baidu.mapapi.model.LatLng

class RouteSegment(var start: LatLng?, var end: LatLng?, var lineColor: String)
