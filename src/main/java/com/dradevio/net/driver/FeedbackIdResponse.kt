package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

/**
 * 工单号响应对象
 */
class FeedbackIdResponse(json: String) : JsonBean(json) {

    /**
     * 工单号
     */
    var feedBackID: String = JSONObject(json).optString("FeedBackID")
}
