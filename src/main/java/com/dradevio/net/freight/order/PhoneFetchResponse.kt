/*
 * Extracts the phone field from the JSON reply. A missing key gives an empty string.
 */
package com.dradevio.net.freight.order

import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

/**
 *  描述：订单联系电话响应数据
 */
class PhoneFetchResponse(json: String) : JsonBean(json) {
    var phone: String = ""

    init {
        val jsonObject = JSONObject(json)
        phone = jsonObject.optString("phone")
    }
}
