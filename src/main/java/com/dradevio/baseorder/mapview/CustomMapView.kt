/*
 * Subclass of FinalsMapView that supplies fixed drawable icons for the plain and highlighted
 * markers the base view asks for, and takes its map type from MapTypeResolver using the view's
 * context. The two add helpers both build a MapRequestBuilder at z-index 15 and pass it to the
 * inherited addMarker. One helper takes a drawable id and the other takes a prepared MarkerIcon.
 */
package com.dradevio.baseorder.mapview

import android.content.Context
import android.util.AttributeSet
import com.baidu.mapapi.model.LatLng
import com.dradevio.baseorder.R
import com.dradevio.finalsmaplibs.FinalsMapView
import com.dradevio.finalsmaplibs.MapRequestBuilder
import com.dradevio.finalsmaplibs.MarkerIcon
import com.dradevio.finalsmaplibs.Marker2
import com.dradevio.system.mapview.MapTypeResolver

/**
 * 带有业务功能的地图控件
 *
 */
open class CustomMapView : FinalsMapView {
    constructor(context: Context?) : super(context) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
    }

    /**
     * Ignores targetType and returns one drawable, so getIcon yields the same icon for every layer
     * type.
     */
    private fun getPolylineIcon(targetType: Int): Int {
        return R.drawable.icon_polyline_freight_zhuang
    }

    /**
     * Used for the highlighted marker: the layer type is ignored and a new MarkerIcon is built on
     * every call.
     */
    override fun getHighlightIcon(layerType: Int): MarkerIcon? {
        val mIconEnd = MarkerIcon()
        mIconEnd.setResId(R.drawable.icon_polyline_freight_xie)
        return mIconEnd
    }

    override fun getIcon(layerType: Int): MarkerIcon? {
        val mIconStart = MarkerIcon()
        mIconStart.setResId(getPolylineIcon(layerType))
        return mIconStart
    }

    /**
     * Wraps the drawable id in a fresh MarkerIcon. It uses z-index 15, the same as
     * addStyledMarker, so markers from both helpers share one layer.
     */
    fun addIconMarker(latLng: LatLng?, markerIcon: Int): Marker2<Any>? {
        val iconFreeformEnd = MarkerIcon()
        iconFreeformEnd.setResId(markerIcon)
        val builder = MapRequestBuilder()
            .zIndex(15)
            .position(latLng)
            .icon(iconFreeformEnd)
        return addMarker(builder)
    }

    fun addStyledMarker(endPoint: LatLng?, endIcon: MarkerIcon?): Marker2<Any>? {
        val builder = MapRequestBuilder()
            .zIndex(15)
            .position(endPoint)
            .icon(endIcon)
        return addMarker(builder)
    }

    /**
     * Resolved on each call from the current context rather than cached.
     */
    override fun getMapType(): Int {
        return MapTypeResolver.getMapType(context)
    }
}
