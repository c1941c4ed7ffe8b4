/*
 * Parses a notification tied to an order: title, content, NotifyID and OrderID are copied from a
 * push JSON object into a BaseTitledMessage subclass.
 */
package com.dradevio.push.bean

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * 通知订单
 */
class NotifyOrderMessage(infoType: Int = 0, serviceType: Int = 0)
    : BaseTitledMessage(infoType, serviceType) {

    /**
     * NotifyID
     */
    @SerializedName("NotifyID")
    var notifyId: String? = null

    /**
     * 订单Id
     */
    @SerializedName("OrderID")
    var orderId: String? = null

    companion object {
        /**
         * 创建NotifyOrderMessage，json为空时返回null
         */
        @JvmStatic
        fun create(rootObject: JSONObject?, infoType: Int, serviceType: Int): NotifyOrderMessage? {
            return if (null == rootObject) null else NotifyOrderMessage(infoType, serviceType).apply {
                title = rootObject.optString(PushKeys.MSG_TITLE_KEY)
                content = rootObject.optString(PushKeys.MSG_CONTENT_KEY)
                notifyId = rootObject.optString(PushKeys.NOTIFY_ID_KEY)
                // An explicit "" fallback behaves like the one-argument optString calls above, so
                // a missing OrderID gives "" rather than null.
                orderId = rootObject.optString(PushKeys.ORDER_ID_KEY, "")
            }
        }
    }
}
