/*
 * Reads phone from JSON; optString yields an empty string, not null, when the key is absent.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

/**
 * 用户手机号
 */
class PhoneResponse(`json`:String) : JsonBean(`json`){
    var phone: String? = JSONObject(`json`).optString("phone")
}
