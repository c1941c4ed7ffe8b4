/*
 * Turns the IsNewUser integer into a boolean: only 1 gives true, while 0, 2 or a missing key give
 * false.
 */
package com.dradevio.net.base

import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

/**
 * 是否是新用户
 */
class NewUserInfo(jsonStr: String) : JsonBean(jsonStr) {
    var isNewUser = false

    init {
        val jsonObject = JSONObject(jsonStr)
        isNewUser = jsonObject.optInt("IsNewUser", 0) == 1
    }
}
