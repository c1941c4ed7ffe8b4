/*
 * Models a route's total distance and duration, its start and end coordinates as strings, and its
 * ordered RouteStep list, all filled by Gson from matching JSON keys.
 */
package com.dradevio.webview.bean

import com.google.gson.annotations.SerializedName

class RouteInfo {
    @field:SerializedName("distance")
    var distance:Int=0
    @field:SerializedName("duration")
    var duration:Int=0
    @field:SerializedName("startLatLng")
    var startLatLng:String=""
    @field:SerializedName("endLatLng")
    var endLatLng:String=""

    @field:SerializedName("allSteps")
    var allSteps:MutableList<RouteStep> = ArrayList()
}
