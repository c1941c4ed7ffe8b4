/*
 * Parses a JSON string and keeps one text value, HeadImgeText, as changeHeadTip.
 */
package com.dradevio.net.driver

import androidx.compose.runtime.internal.StabilityInferred
import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

@StabilityInferred(parameters = 0)
class ChangeHeadTipBody : JsonBean {

    var changeHeadTip: String = ""

    constructor(str: String) : super(str) {
        val json = JSONObject(str)
        // A missing key leaves changeHeadTip as an empty string.
        changeHeadTip = json.optString("HeadImgeText")
    }

}
