/*
 * Carries only an OrderID string, read from a push JSON object, on top of the shared InfoType and
 * ServiceType fields.
 */
package com.dradevio.push.bean

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * 包含订单ID的推送消息
 */

class OrderIdMessage(infoType: Int = 0, serviceType: Int = 0)
    : PushInfo(infoType, serviceType) {
    /**
     * 订单ID
     */
    @SerializedName("OrderID")
    var orderId: String? = null

    companion object {
        /**
         * 创建OrderIdMessage，json为空时返回null
         */
        @JvmStatic
        fun create(rootObject: JSONObject?, infoType: Int, serviceType: Int): OrderIdMessage? {
            // A null object returns null. An absent OrderID becomes "", so callers that test for
            // null never see it on a bean created here.
            return if (null == rootObject) null else OrderIdMessage(infoType, serviceType).apply {
                orderId = rootObject.optString(PushKeys.ORDER_ID_KEY, "")
            }
        }
    }
}
