/*
 * Describes one route step: a direction code, distance, duration, entrance and exit text, and
 * waypoint strings. Gson maps each field from its same-named JSON key.
 */
package com.dradevio.webview.bean

import com.google.gson.annotations.SerializedName

class RouteStep() {
    @field:SerializedName("direction")
    var direction:Int=0
    @field:SerializedName("distance")
    var distance:Int=0
    @field:SerializedName("duration")
    var duration:Int=0
    @field:SerializedName("entrance")
    var entrance:String=""
    @field:SerializedName("exit")
    var exit:String=""
    @field:SerializedName("wayPoints")
    var wayPoints:MutableList<String> = ArrayList()

}
