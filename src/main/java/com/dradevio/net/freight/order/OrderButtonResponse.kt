/*
 * Parses the orderButtonInfos array into FreightOrderButton entries, keeping array order. A
 * missing array leaves orderList empty.
 */
package com.dradevio.net.freight.order

import com.milanix.beltanex.worker.model.FreightOrderButton
import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONException
import org.json.JSONObject

/**
 * 获取跑腿订单按钮信息响应数据
 */
class OrderButtonResponse @Throws(JSONException::class) constructor(json: String) : JsonBean(json) {

    /**
     * 跑腿订单按钮信息
     */
    var orderList: ArrayList<FreightOrderButton> = ArrayList()

    init {
        JSONObject(json).optJSONArray("orderButtonInfos")?.let { array ->
            for (i in 0 until array.length()) {
                // getJSONObject throws JSONException for a non-object element, which fails the
                // whole constructor. Missing keys give empty strings.
                val item = array.getJSONObject(i)
                orderList.add(
                    FreightOrderButton(
                        item.optString("picUrl"),
                        item.optString("name"),
                        item.optString("jumpLinkUrl")
                    )
                )
            }
        }
    }
}
