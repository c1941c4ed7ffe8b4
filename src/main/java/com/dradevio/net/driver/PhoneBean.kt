/*
 * Parses a phone field from JSON at construction.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

/**
 * 功能：获取联系电话，外呼号码
 */
class PhoneBean(json: String) : JsonBean(json) {
    var phone: String? = null

    /**
     * A missing key gives an empty string, and malformed JSON throws.
     */
    init {
        // 使用 JSONObject 进行解析
        JSONObject(json).let { jsonObject ->
            phone = jsonObject.optString("phone")
        }
    }
}
