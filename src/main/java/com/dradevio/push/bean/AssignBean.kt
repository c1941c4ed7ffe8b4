/*
 * Carries an order-assignment push. parse copies NotifyID, OrderID and AssignType from the outer
 * JSONObject and hands infoType and serviceType to PushInfo, returning null only when that object
 * itself is null.
 */
package com.dradevio.push.bean

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

class AssignBean(
    mInfoType: Int = 0,
    mServiceType: Int = 0
) : PushInfo(mInfoType, mServiceType) {

    /**
     * 消息id
     */
    @SerializedName("NotifyID")
    var notifyId: String? = null

    /**
     * 指派订单id
     */
    @SerializedName("OrderID")
    var orderId: String? = null

    /**
     * 指派类型
     */
    @SerializedName("AssignType")
    var assignType = 0

    companion object Parser {
        @JvmStatic
        fun parse(jo: JSONObject?, infoType: Int, serviceType: Int): AssignBean? {
            if (jo == null) {
                return null
            }
            val bean = AssignBean(infoType, serviceType)
            bean.notifyId = jo.optString("NotifyID")
            // A missing OrderID gives the empty fallback and a missing AssignType gives 0,
            // matching the field defaults.
            bean.orderId = jo.optString("OrderID", "")
            bean.assignType = jo.optInt("AssignType", 0)
            return bean
        }

        const val defaultType = "1"
    }
}
