/*
 * Keeps the interfaceList value from a JSON response as raw text.
 */
package com.dradevio.net.driver

import androidx.compose.runtime.internal.StabilityInferred
import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

@StabilityInferred(parameters = 0)
class InterfaceListBody : JsonBean {

    var interfaceList: String = ""

    constructor(str: String) : super(str) {
        val json = JSONObject(str)
        // The explicit empty default matches what the one-argument optString returns for a missing
        // key.
        interfaceList = json.optString("interfaceList", "")
    }

}
