/*
 * Binds one order's markers to the polyline drawn between them, so a tapped marker or line can be
 * traced back to its group. The companion lookups depend on the overridden equals, which matches a
 * group against its own polyline or any of its member markers.
 */
package com.alvirel.activity.todone

import android.content.Context
import com.baidu.mapapi.model.LatLng
import com.dradevio.finalsmaplibs.MarkerIcon
import com.dradevio.finalsmaplibs.Marker2
import com.dradevio.finalsmaplibs.Polyline2

class MarkerGroup(markers: List<Marker2<*>>?, mPolyLine: Polyline2) {
    var markers: MutableList<Marker2<*>>?
    var polyline: Polyline2
    /**
     * Positions follow marker order; the result is null when the group has no markers.
     */
    val points: Array<LatLng?>?
        get() {
            if (markers == null || markers!!.size <= 0) return null
            val size = markers!!.size
            val mPoints = arrayOfNulls<LatLng>(size)
            for (i in markers!!.indices) {
                mPoints[i] = markers!![i].position
            }
            return mPoints
        }

    fun setPolylineWidth(width: Int) {
        polyline.width = width
    }

    /**
     * descriptors is read by marker index, so it needs an entry for every marker. Markers sit one
     * z level above the line so their icons are drawn over it.
     */
    fun applyDescriptors(context: Context?, zIndex: Int, descriptors: Array<MarkerIcon?>) {
        polyline.zIndex = zIndex
        for (i in markers!!.indices) {
            markers!![i].zIndex = zIndex + 1
            markers!![i].setIcon(descriptors[i], context)
        }
    }

    // A group equals its own polyline or any of its markers
    override fun equals(obj: Any?): Boolean {
        if (obj is Polyline2) {
            if (obj == polyline) {
                return true
            }
        } else if (obj is Marker2<*>) {
            if (markers != null && markers!!.size > 0) {
                for (marker2 in markers!!) {
                    if (marker2 == obj) {
                        return true
                    }
                }
            }
        }
        // Anything that is neither the polyline nor a member marker falls back to identity
        // comparison.
        return super.equals(obj)
    }

    companion object {
        /**
         * Returns the index of the first matching group, or -1 for a null or empty list or when no
         * group matches.
         */
        fun indexOfMarker(groups: List<MarkerGroup>?, finalsMarker: Marker2<*>): Int {
            if (groups != null && groups.size > 0) {
                for (i in groups.indices) {
                    if (groups[i].equals(finalsMarker)) {
                        return i
                    }
                }
            }
            return -1
        }

        fun indexOfPolyline(groups: List<MarkerGroup>?, finalsPolyline: Polyline2): Int {
            if (groups != null && groups.size > 0) {
                for (i in groups.indices) {
                    if (groups[i].equals(finalsPolyline)) {
                        return i
                    }
                }
            }
            return -1
        }
    }

    init {
        this.markers = ArrayList()
        // The given list must be non-null; its elements are copied into a list the group owns.
        this.markers!!.addAll(markers!!)
        this.polyline = mPolyLine
    }
}
