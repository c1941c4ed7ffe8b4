/*
 * Reads TerminatePageUrl from a JSON object, leaving "" when the key is missing. Invalid JSON
 * throws JSONException.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

class TerminatePageBean(json: String) : JsonBean(json) {
    var terminatePageUrl = ""

    init {
        val jsonObject = JSONObject(json)
        terminatePageUrl = jsonObject.optString("TerminatePageUrl")
    }
}
