/*
 * Collects the PayMoneyList array of a reply into transferMoneyList as strings; a missing array
 * leaves the list empty, and each element is read as text.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

class PayMoneyListResponse(json: String) : JsonBean(json) {

    val transferMoneyList: MutableList<String> = mutableListOf()

    init {
        val jsonObject = JSONObject(json)
        val jsonArray = jsonObject.optJSONArray("PayMoneyList")
        if (jsonArray != null) {
            for (i in 0 until jsonArray.length()) {
                transferMoneyList.add(jsonArray.optString(i))
            }
        }
    }
}
