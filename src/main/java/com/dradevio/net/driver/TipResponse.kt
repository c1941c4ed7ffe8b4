/*
 * Reads Tips and SimplePhoto from the reply. optString yields an empty value when a key is
 * missing.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

class TipResponse(json: String): JsonBean(json) {
    var tip = ""
    var simplePhoto: String = ""

    init {
        val jsonObj = JSONObject(json)
        tip = jsonObj.optString("Tips")
        simplePhoto = jsonObj.optString("SimplePhoto")
    }
}
