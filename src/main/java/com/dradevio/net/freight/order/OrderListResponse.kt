/*
 * Turns the OrderList array into FreightOrderModel objects in array order, handing each entry to
 * FreightOrderParser. A missing array leaves orderList empty.
 */
package com.dradevio.net.freight.order

import com.milanix.beltanex.worker.model.FreightOrderModel
import com.dradevio.net.freight.order.util.FreightOrderParser
import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONException
import org.json.JSONObject

/**
 * 订单列表响应数据
 */
class OrderListResponse @Throws(JSONException::class) constructor(json: String) : JsonBean(json) {
    /**
     * 订单列表
     */
    var orderList: ArrayList<FreightOrderModel> = ArrayList()

    init {
        JSONObject(json).optJSONArray("OrderList")?.let { freights ->
            for (i in 0 until freights.length()) {
                // optString passes the element's JSON text to the parser, not a JSONObject.
                orderList.add(FreightOrderParser.parseOrder(freights.optString(i)))
            }
        }
    }
}
