/*
 * Map view that adds markers at a fixed z-index of 15 and takes its map type from the cached
 * worker configuration through MapTypeResolver.
 */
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
     * Adds a marker at latLng, using the drawable resource iconRes as its icon, at z-index 15.
     */
    fun addIconMarker(latLng: LatLng?, iconRes: Int): Marker2<Any?>? {
        val icon = MarkerIcon()
        icon.resId = iconRes
        return addMarker(
            MapRequestBuilder()
                .zIndex(15)
                .position(latLng)
                .icon(icon)
        )
    }

    /**
     * Works the same as addIconMarker but takes an already built icon instead of a resource id.
     */
    fun requestWithOptions(lng: LatLng?, icon: MarkerIcon?):Marker2<*>? {
        return addMarker(
            MapRequestBuilder()
                .zIndex(15)
                .position(lng)
                .icon(icon)
        )
    }

    /**
     * Read again on every call, and falls back to 0 when no configuration is available.
     */
    override fun getMapType(): Int = MapTypeResolver.getMapType(context)
}
