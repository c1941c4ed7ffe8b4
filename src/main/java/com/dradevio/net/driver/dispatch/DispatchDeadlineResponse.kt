/*
 * Reads the deadline string out of the reply JSON by hand.
 */
package com.dradevio.net.driver.dispatch

import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

/**
 * 报名截止时间返回
 */
class DispatchDeadlineResponse(json: String) : JsonBean(json) {
    /**
     * 报名截止时间
     */
    var deadline: String = ""

    init {
        // optString gives an empty string when deadline is absent; malformed JSON makes the
        // constructor throw.
        JSONObject(json).also {
            deadline = it.optString("deadline")
        }
    }
}
