/*
 * Variant of CustomMapView whose start and highlighted end icons are loaded by asset name instead
 * of drawable id, with the layer type ignored; marker helpers and map type are inherited
 * unchanged.
 */
package com.dradevio.baseorder.mapview

import android.content.Context
import android.util.AttributeSet
import com.dradevio.finalsmaplibs.MarkerIcon

/**
 * 导航用地图控件，起终点使用assets中的图标
 *
 */
open class NavMapView : CustomMapView {
    constructor(context: Context?) : super(context) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}

    /**
     * Return type is narrowed to non-null MarkerIcon, which Kotlin allows for an override.
     */
    override fun getHighlightIcon(layerType: Int): MarkerIcon {
        val mIconEnd = MarkerIcon()
        mIconEnd.setAssetName("finals_Icon_end.png")
        return mIconEnd
    }

    override fun getIcon(layerType: Int): MarkerIcon {
        val mIconStart = MarkerIcon()
        mIconStart.setAssetName("finals_Icon_start.png")
        return mIconStart
    }
}
