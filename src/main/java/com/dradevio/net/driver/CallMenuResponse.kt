/*
 * Parses the "Menus" array of a contact-customer reply into OrderExtraInfo entries, one per array
 * element and in array order.
 */
package com.dradevio.net.driver

import com.dradevio.order.bean.OrderExtraInfo
import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

/**
 * 联系客户菜单
 */
class CallMenuResponse(json: String): JsonBean(json) {
    var callMenuBeans: MutableList<OrderExtraInfo>? = null

    init {
        // callMenuBeans stays null when "Menus" is absent, and becomes an empty list when the
        // array is empty.
        JSONObject(json).optJSONArray("Menus")?.apply {
            callMenuBeans = mutableListOf()
            for (i in 0..<length()) {
                val obj = optJSONObject(i)
                val callMenuBean = OrderExtraInfo()
                callMenuBean.status = obj.optInt("OperationType")
                callMenuBean.title = obj.optString("Mark")
                // SmsContent is read only for OperationType 3. For example,
                // {"OperationType":3,"Mark":"a","SmsContent":"b"} gives status 3, title "a" and
                // subtitle "b".
                if (callMenuBean.status == 3) {
                    callMenuBean.subtitle = obj.optString("SmsContent")
                }
                callMenuBeans?.add(callMenuBean)
            }
        }
    }
}
