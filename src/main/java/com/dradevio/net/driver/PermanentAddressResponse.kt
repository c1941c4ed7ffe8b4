/*
 * Parses the PermanentAddress string from a JSON response body.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

/**
 * 常驻地查询返回
 */
class PermanentAddressResponse(`json`:String) : JsonBean(`json`) {
    var permanentAddress: String = ""

    /**
     * Invalid JSON throws JSONException, and a missing key keeps the empty default.
     */
    init {
        JSONObject(`json`).apply {
            if (has("PermanentAddress")) {
                permanentAddress = optString("PermanentAddress")
            }
        }
    }
}
