/*
 * Holds the identity code from the identity query reply, read from the key freightIdentity.
 */
package com.dradevio.net.freight

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

//司机身份查询结果
@StabilityInferred(parameters = 0)
class FreightIdentityResult : JsonBean {
    @SerializedName("freightIdentity")
    var freightIdentity: Int = 0

    constructor(json: String) : super(json) {
        val bodyJson = JSONObject(json)
        // optInt yields 0 when the key is missing or not a number.
        freightIdentity = bodyJson.optInt("freightIdentity", 0)
    }
}
