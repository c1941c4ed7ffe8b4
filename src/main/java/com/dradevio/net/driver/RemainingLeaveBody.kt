/*
 * Reads RemainingLeaveNum from a JSON response. A missing key leaves the count at 0, and malformed
 * JSON makes the constructor throw.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

/**
 * 剩余请假数  JSONBody
 */
class RemainingLeaveBody(json: String) : JsonBean(json) {
    var remainingLeaveNum = 0

    init {
        val jsonObject = JSONObject(json)
        remainingLeaveNum = jsonObject.optInt("RemainingLeaveNum")
    }
}
