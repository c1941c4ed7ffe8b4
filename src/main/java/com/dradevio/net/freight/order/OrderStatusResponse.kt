/*
 * Reads five fields from an order-status JSON object. Each is stored as a string and defaults to
 * "" when its key is absent. Malformed JSON throws JSONException from the constructor.
 */
package com.dradevio.net.freight.order

import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

/**
 * 描述：订单状态更新响应数据
 */
class OrderStatusResponse(json: String) : JsonBean(json) {

    var orderState: String = ""

    var sysTime: String = ""

    var verCode: String = ""

    var todayFinishNum: String = ""

    var totalFinishMoney: String = ""

    init {
        val jsonObject = JSONObject(json)
        // optString turns numeric values into text, so an OrderState of 3 is stored as "3".
        orderState = jsonObject.optString("OrderState", "")
        sysTime = jsonObject.optString("SysTime", "")
        verCode = jsonObject.optString("VerCode", "")
        todayFinishNum = jsonObject.optString("TodayFinishNum", "")
        totalFinishMoney = jsonObject.optString("TotalFinishMoney", "")
    }
}
