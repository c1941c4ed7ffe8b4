/*
 * Reads customerType from the reply JSON, using 0 when the key is missing; malformed JSON throws
 * JSONException.
 */
package com.dradevio.net.base

import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

class CustomerTypeInfo(jsonStr: String) : JsonBean(jsonStr) {
    var customerType = 0

    init {
        val jsonObject = JSONObject(jsonStr)
        customerType = jsonObject.optInt("customerType", 0)
    }
}
