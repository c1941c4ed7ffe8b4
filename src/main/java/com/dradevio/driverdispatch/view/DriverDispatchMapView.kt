/*
 * Map view for the dispatch screen that resolves its map type from the context. It keeps at most
 * one current-location marker. The `DispatchMapHelper` is created along with the view, so the
 * context must be an Activity.
 */
package com.dradevio.driverdispatch.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import com.baidu.mapapi.model.LatLng
import com.dradevio.driverdispatch.R
import com.dradevio.driverdispatch.process.DispatchMapHelper
import com.dradevio.finalsmaplibs.FinalsMapView
import com.dradevio.finalsmaplibs.MapRequestBuilder
import com.dradevio.finalsmaplibs.Marker2
import com.dradevio.finalsmaplibs.MarkerIcon
import com.dradevio.system.mapview.MapTypeResolver

class DriverDispatchMapView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null
) : FinalsMapView(context, attrs) {
    private var presenter: DispatchMapHelper =
        DispatchMapHelper(
            context as Activity,
            this
        )
    private var locationMarker: Marker2<*>? = null

    /**
     * The marker is drawn at z-index 15, so it sits above lower-ordered overlays.
     */
    fun addLocationMarker(position: LatLng?, @DrawableRes iconResId: Int): Marker2<Any>? {
        val icon = MarkerIcon()
        icon.setResId(iconResId)
        return addMarker(
            MapRequestBuilder()
                .zIndex(15)
                .position(position)
                .icon(icon)
        )
    }

    override fun getMapType(): Int {
        return MapTypeResolver.getMapType(context)
    }

    /**
     * The old marker is removed before the new one is added, so at most one location marker is on
     * the map.
     */
    fun setCurrentLocationDescriptor(latLng: LatLng) {
        if (locationMarker != null) {
            locationMarker!!.remove()
            locationMarker = null
        }
        locationMarker = addLocationMarker(
            latLng,
            R.drawable.icon_location_head
        )
    }
}
