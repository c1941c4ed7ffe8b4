/*
 * Shows a dispatch order on the map. showOrderRoute replaces the filled area, draws a track from
 * the user to the order position, sets one marker on each point and zooms to fit them. Each
 * overlay is held in a field, so the next call removes the old one before adding a new one.
 */
package com.dradevio.dispatch.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.baidu.mapapi.model.LatLng
import com.dradevio.baseorder.mapview.CustomMapView
import com.dradevio.dispatch.R
import com.dradevio.finalsmaplibs.MapOverlay
import com.dradevio.finalsmaplibs.Marker2
import com.dradevio.finalsmaplibs.PolyOverlayOptions
import com.dradevio.finalsmaplibs.Polygon2
import com.dradevio.support.lib.ColorUtil

class DispatchMap(context: Context?, attributeSet: AttributeSet?) :
    CustomMapView(context, attributeSet) {

    private var currentLocationMarker: Marker2<*>? = null
    private var destinationMarker: Marker2<*>? = null
    private var trackMarker: MapOverlay? = null

    private var polyline: Polygon2? = null

    /**
     * 画轨迹
     */
    private fun drawTrack(startLatLng: LatLng, endLatLng: LatLng) {
        // Removing the old track first keeps only one track line. The new overlay gets the start
        // point and then the end point, is colored, and is then shown.
        if (trackMarker != null) {
            trackMarker!!.remove()
        }
        trackMarker = getOverlayAt(5)
        trackMarker?.addPoint(startLatLng)
        trackMarker?.addPoint(endLatLng)
        //绘制轨迹颜色
        trackMarker?.setColor(
            ColorUtil.getColor(
                context!!,
                R.color.color_3377FE
            )
        )
        trackMarker?.show()
    }

    fun showOrderRoute(
        positionLatLng: LatLng,
        userLatLng: LatLng,
        more: MutableList<LatLng>,
        alpah: Int
    ) {
        polyline?.remove()
        // Fill alpha is alpah*51*0.75, truncated; for example, 4 gives 153. The stroke -0x9700 is
        // 0xFFFF6900, which is the fill's orange at full opacity, drawn 10 wide.
        polyline = addPolygon(PolyOverlayOptions().points(more).fillColor(
            Color.argb(
                (alpah * 51 * 0.75).toInt(),
                255,
                105,
                0
            ))
            .strokeColor(-0x9700).width(10))

        // The track runs from the user to the order position, and the two markers then mark both
        // ends.
        drawTrack(userLatLng, positionLatLng);
        setCurrentLocationDescriptor(userLatLng);
        setDescriptor(positionLatLng);
        //加入当前定位点后缩放地图
        val overlayPoints = polyline?.points
        // The zoom bounds are the area's points plus the user location, padded by content_20dp. If
        // there is no area, no zoom happens.
        if (overlayPoints != null) {
            overlayPoints.add(userLatLng)
            zoomToBoundsLevel(
                overlayPoints.toTypedArray(),
                resources.getDimensionPixelSize(R.dimen.content_20dp), false
            )
        }
    }

    public override fun onDestroy() {
        // Recycles the track overlay before the base onDestroy runs.
        if (trackMarker != null) {
            trackMarker!!.recycle()
        }
        super.onDestroy()
    }

    /**
     * 显示 当前定位点
     *
     * @param latLng 当前定位点坐标
     */
    fun setCurrentLocationDescriptor(latLng: LatLng) {
        // Removing the old marker first keeps at most one current-location marker on the map.
        currentLocationMarker?.also {
            it.remove()
            currentLocationMarker = null
        }
        currentLocationMarker = addIconMarker(latLng, R.drawable.icon_location_head)
    }

    /**
     * 显示 目的地标识
     *
     * @param latLng 目的地坐标
     */
    fun setDescriptor(latLng: LatLng) {
        // The same removal step keeps a single destination marker.
        destinationMarker?.also {
            it.remove()
            destinationMarker = null
        }
        destinationMarker = addIconMarker(latLng, R.drawable.icon_destination)
    }


}
