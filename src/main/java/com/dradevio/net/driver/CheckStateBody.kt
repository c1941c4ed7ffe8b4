/*
 * Parses a JSON response into three fields. Missing keys leave needCheck at 0 and the strings
 * empty, while malformed JSON makes the constructor throw.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

class CheckStateBody(json: String) : JsonBean(json) {
    var needCheck: Int = 0
    var tip: String=""
    var simplePhoto:String = ""

    init {
        val jsonObject = JSONObject(json)
        needCheck = jsonObject.optInt("ComfirmState", 0)
        tip = jsonObject.optString("Tips")
        simplePhoto = jsonObject.optString("SimplePhoto")
    }
}
