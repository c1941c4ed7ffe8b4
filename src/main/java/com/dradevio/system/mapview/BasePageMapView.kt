package com.dradevio.system.mapview

import android.content.Context
import android.util.AttributeSet
import com.baidu.mapapi.model.LatLng
import com.dradevio.finalsmaplibs.FinalsMapView
import com.dradevio.finalsmaplibs.MapRequestBuilder
import com.dradevio.finalsmaplibs.Marker2
import com.dradevio.finalsmaplibs.MarkerIcon

open class BasePageMapView : FinalsMapView {

    constructor(context: Context?) : super(context) {}

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}

    /**
     * Adds a marker at lng, using the drawable resource i as its icon, and centres the map there
     * at zoom 15.
     */
    fun requestAt(lng: LatLng?, i: Int): Marker2<Any?>? {
        val icon = MarkerIcon()
        icon.resId = i
        return addMarker(
            MapRequestBuilder()
                .zIndex(15)
                .position(lng)
                .icon(icon)
        )
    }

    fun requestWithOptions(lng: LatLng?, icon: MarkerIcon?):Marker2<*>? {
        return addMarker(
            MapRequestBuilder()
                .zIndex(15)
                .position(lng)
                .icon(icon)
        )
    }

    /**
     * Taken from the worker config. It is 0 when no config is available.
     */
    override fun getMapType(): Int = MapTypeResolver.getMapType(context)
}
