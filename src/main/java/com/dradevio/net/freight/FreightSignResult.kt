/*
 * Sign-in state reply: reads driverId and signState from the JSON string with org.json.
 */
package com.dradevio.net.freight

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

@StabilityInferred(parameters = 0)
class FreightSignResult : JsonBean {
    /**
     * 司机id
     */
    @SerializedName("driverId")
    var driverId: String = ""

    /**
     * 签到状态
     */
    @SerializedName("signState")
    var signState: Int = 0

    constructor(json: String) : super(json) {
        val bodyJson = JSONObject(json)
        // Missing keys leave driverId empty and signState 0.
        driverId = bodyJson.optString("driverId", "")
        signState = bodyJson.optInt("signState", 0)
    }
}
