/*
 * Reads the Phone key from a JSON response. optString returns an empty string rather than null for
 * a missing key, so phone is non-null after init.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

/**
 * 电话数据
* **/
class DriverPhoneBody(json: String) : JsonBean(json) {
    var phone: String? = null

    init {
        val jsonObject = JSONObject(json)
        phone = jsonObject.optString("Phone")
    }
}
