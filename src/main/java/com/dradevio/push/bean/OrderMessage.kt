/*
 * Parses a dispatch message holding title, content, order id, sub-order ids, a business code type
 * and NotifyBody from one push JSON object. Strings fall back to "" when their key is absent, and
 * the business code type falls back to a fixed number.
 */
package com.dradevio.push.bean

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * 派单消息
 */
class OrderMessage(infoType: Int = 0, serviceType: Int = 0)
    : BaseTitledMessage(infoType, serviceType) {
    /**
     * 订单ID
     */
    @SerializedName("OrderID")
    var orderId: String? = null

    /**
     * 子订单Id
     * 可能为空
     */
    @SerializedName("SubOrderIds")
    var subOrderIds: String? = null

    /**
     * 业务类型
     */
    @SerializedName("BusinessCodeType")
    var businessCodeType: Int = 0

    /**
     * NotifyBody
     */
    @SerializedName("NotifyBody")
    var notifyBody: String? = null

    companion object {
        /**
         * 创建OrderMessage，json为空时返回null
         */
        @JvmStatic
        fun create(rootObject: JSONObject?, infoType: Int, serviceType: Int): OrderMessage? {
            return if (null == rootObject) null else OrderMessage(infoType, serviceType).apply {
                title = rootObject.optString(PushKeys.MSG_TITLE_KEY)
                content = rootObject.optString(PushKeys.MSG_CONTENT_KEY)
                orderId = rootObject.optString(PushKeys.ORDER_ID_KEY, "")
                // A missing SubOrderIds key yields "", so callers checking for absent sub-orders
                // need to test for an empty string, not only for null.
                subOrderIds = rootObject.optString(PushKeys.SUB_ORDER_IDS_KEY)
                // When BusinessCodeType is missing or not a number, optInt returns 10. A bean
                // built here therefore differs from one built by the constructor, whose field
                // starts at 0.
                businessCodeType = rootObject.optInt(PushKeys.BUSINESS_CODE_TYPE_KEY, 10)
                notifyBody = rootObject.optString(PushKeys.NOTIFY_BODY_KEY)
            }
        }
    }
}
