/*
 * Parses the OrderList array of a JSON object into FreightOrderModel entries, keeping array order.
 * A missing or non-array OrderList leaves orderList empty. Malformed JSON makes JSONObject throw
 * JSONException from the constructor.
 */
package com.dradevio.net.freight.order

import com.milanix.beltanex.worker.model.FreightOrderModel
import com.dradevio.net.freight.order.util.FreightOrderParser
import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

/**
 *  描述：订单列表数据 {"OrderList": [{OrderModel}, {OrderModel}]}
 */
class FreightOrderListResponse(json: String) : JsonBean(json) {
    var orderList: ArrayList<FreightOrderModel> = ArrayList()

    init {
        val jsonObject = JSONObject(json)
        val jsonArray = jsonObject.optJSONArray("OrderList")
        if (jsonArray != null) {
            for (i in 0 until jsonArray.length()) {
                // Each element is handed to FreightOrderParser as its JSON text via optString, so
                // an object element arrives in serialized form.
                val order = FreightOrderParser.parseOrder(jsonArray.optString(i))
                orderList.add(order)
            }
        }
    }
}
