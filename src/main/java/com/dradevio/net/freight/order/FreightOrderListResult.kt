/*
 * Turns the OrderList array of an order list reply into FreightOrderModel objects via
 * FreightOrderParser.parseOrder, keeping array order.
 */
package com.dradevio.net.freight.order

import androidx.compose.runtime.internal.StabilityInferred
import com.milanix.beltanex.worker.model.FreightOrderModel
import com.dradevio.net.freight.order.util.FreightOrderParser
import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

@StabilityInferred(parameters = 0)
class FreightOrderListResult(json: String) : JsonBean(json) {
    var orderList: ArrayList<FreightOrderModel> = arrayListOf()

    init {
        val bodyJson = JSONObject(json)
        val jsonArray = bodyJson.optJSONArray("OrderList")
        // Without OrderList the list stays empty.
        if (jsonArray != null) {
            for (i in 0 until jsonArray.length()) {
                // Each element goes to parseOrder as text, so an object element arrives as its
                // JSON string.
                val orderJson: String = jsonArray.optString(i)
                val model = FreightOrderParser.parseOrder(orderJson)
                orderList.add(model)
            }
        }
    }
}
