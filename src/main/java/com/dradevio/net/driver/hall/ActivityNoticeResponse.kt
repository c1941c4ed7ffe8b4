/*
 * Reads activityNote and activityUrl out of the raw response JSON while the object is being
 * constructed.
 */
package com.dradevio.net.driver.hall

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

class ActivityNoticeResponse(json: String) : JsonBean(json) {

    @SerializedName("activityNote")
    var activityNote: String = ""

    @SerializedName("activityUrl")
    var activityUrl: String = ""

    init {
        // Malformed json throws JSONException here; a missing key leaves that field as an empty
        // string.
        val jsonObject = JSONObject(json)
        activityNote = jsonObject.optString("activityNote", "")
        activityUrl = jsonObject.optString("activityUrl", "")
    }

}
