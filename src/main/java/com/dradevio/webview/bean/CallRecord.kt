/*
 * Holds one call entry that Gson fills from the callTime, duration and callPhone JSON keys.
 */
package com.dradevio.webview.bean

import com.google.gson.annotations.SerializedName

class CallRecord() {
    @field:SerializedName("callTime")
    var callTime:Long=0
    @field:SerializedName("duration")
    var duration:Int=0
    @field:SerializedName("callPhone")
    var callPhone:String=""
}
