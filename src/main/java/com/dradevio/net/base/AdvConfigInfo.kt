/*
 * Parses the ad configuration reply with org.json in the init block, which runs after the property
 * initializers and so replaces their defaults; malformed JSON throws JSONException.
 */
package com.dradevio.net.base

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

class AdvConfigInfo(jsonStr: String) : JsonBean(jsonStr) {
    @SerializedName("applicationId")
    var applicationId = ""

    @SerializedName("advId")
    var advId = ""

    @SerializedName("advStatus")
    var advStatus = 0 // 0 没有开启

    @SerializedName("adType")
    var adType = 0

    init {
        val jsonObject = JSONObject(jsonStr)
        applicationId = jsonObject.optString("applicationId", "")
        advId = jsonObject.optString("advId", "")
        advStatus = jsonObject.optInt("advStatus", 0)
        // A missing adType gives 1 here, not the initializer's 0.
        adType = jsonObject.optInt("adType", 1)
    }
}
