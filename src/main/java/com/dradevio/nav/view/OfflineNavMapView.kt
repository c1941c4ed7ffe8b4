/*
 * Map view with fixed icons: getHighlightIcon always returns the end asset and getIcon always the
 * start asset, whatever the type. The two addMarker helpers build a MapRequestBuilder at z-index
 * 15 with a position and icon, one from a drawable resource id and one from a given MarkerIcon,
 * and hand it to the base addMarker.
 */
package com.dradevio.nav.view

import android.content.Context
import android.util.AttributeSet
import com.baidu.mapapi.model.LatLng
import com.dradevio.finalsmaplibs.FinalsMapView
import com.dradevio.finalsmaplibs.Marker2
import com.dradevio.finalsmaplibs.MapRequestBuilder
import com.dradevio.finalsmaplibs.MarkerIcon

open class OfflineNavMapView : FinalsMapView  {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun getHighlightIcon(type: Int): MarkerIcon {
        val icon = MarkerIcon()
        icon.setAssetName("finals_Icon_end.png")
        return icon
    }

    override fun getIcon(type: Int): MarkerIcon {
        val icon = MarkerIcon()
        icon.setAssetName("finals_Icon_start.png")
        return icon
    }

    fun addPeopleMarker(lng: LatLng?, res: Int): Marker2<Any>? {
        val icon = MarkerIcon()
        icon.setResId(res)
        return addMarker(
            MapRequestBuilder().zIndex(15)
                .position(lng).icon(icon)
        )
    }

    fun addMarker(lng: LatLng?, icon: MarkerIcon?): Marker2<Any>? {
        return addMarker(
            MapRequestBuilder().zIndex(15)
                .position(lng).icon(icon)
        )
    }
}
