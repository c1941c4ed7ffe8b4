/*
 * Reads two dispatch configuration flags out of the reply JSON.
 */
package com.dradevio.net.driver.dispatch

import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

/**
 * 调度配置信息
 */
class DispatchSwitchResponse(json: String) : JsonBean(json) {

    val dispatchEnabled: Int
    val applyEnabled: Int

    init {
        val jsonObject = JSONObject(json)
        // Each flag falls back to 0 when its key is missing or not numeric; malformed JSON throws.
        dispatchEnabled = jsonObject.optInt("dispatchEnabled", 0)
        applyEnabled = jsonObject.optInt("applyEnabled", 0)
    }
}
