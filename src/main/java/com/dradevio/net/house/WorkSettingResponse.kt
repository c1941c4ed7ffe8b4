/*
 * Parses the grab setting reply in its constructor into an address, a work date, a work time and a
 * telephone notify flag.
 */
package com.dradevio.net.house

import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONException
import org.json.JSONObject

class WorkSettingResponse @Throws(JSONException::class) constructor(json: String) : JsonBean(json) {
    var receiveOrderAddress: String = ""
    var workDate: String = ""
    var workTime: String = ""
    var telephoneNotifySwitch: Int = 0

    /**
     * Runs after the property defaults above. A missing key yields an empty string or 0, and text
     * that is not a JSON object throws JSONException.
     */
    init {
        val jsonObject = JSONObject(json)
        receiveOrderAddress = jsonObject.optString("receiveOrderAddress")
        workDate = jsonObject.optString("workDate")
        workTime = jsonObject.optString("workTime")
        telephoneNotifySwitch = jsonObject.optInt("telephoneNotifySwitch")
    }
}
