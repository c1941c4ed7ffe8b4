/*
 * Holds one route polyline piece: optional end points and a color string.
 */
package com.dradevio.sendgetbug.bean

import com.baidu.mapapi.model.LatLng

class PolylineSegment(
    var startPoint: LatLng?, // 段落起点坐标
    var endPoint: LatLng?,   // 段落终点坐标
    var lineColor: String // 线段颜色
)
