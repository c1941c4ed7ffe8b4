/*
 * Reads a single driver object into a PayInfo, putting driverId into payMode and name into
 * payAmount.
 */
package com.dradevio.net.house

import com.dradevio.order.bean.PayInfo
import org.json.JSONException
import org.json.JSONObject

internal class FollowDriverParser : JsonParseCallback {

    var driver: PayInfo? = null

    @Throws(JSONException::class)
    override fun onResult(json: String) {
        val jsonObject = JSONObject(json)
        // Without a driverId key, driver keeps its earlier value, which is null on a fresh parser.
        if (jsonObject.has("driverId")) {
            driver = PayInfo().apply {
                jsonObject.apply {
                    payMode = optString("driverId", "0")
                    payAmount = optString("name", "")
                }
            }
        }
    }
}
