/*
 * Carries an order push with order id, sub-order ids, notice body, push time, business type and
 * countdown. parse reads each value from the outer JSONObject and passes infoType and serviceType
 * to PushInfo, returning null only when that object is null.
 */
package com.dradevio.push.bean

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

class OrderPushBean(
    mInfoType: Int = 0,
    mServiceType: Int = 0
) : PushInfo(mInfoType, mServiceType) {

    /** 订单id  */
    @SerializedName("OrderID")
    var orderId: String? = null

    /** 子订单ids  */
    @SerializedName("SubOrderIds")
    var subOrderIds: String? = null

    @SerializedName("NotifyBody")
    var notifyBody: String? = null

    /** 推送时间  */
    @SerializedName("PushTime")
    var pushTime: String? = null

    /** 订单类型  */
    @SerializedName("BusinessCodeType")
    var businessCodeType = 0

    /**
     * Defaults to 30 both here and in parse, so a bean built either way without CountDown holds
     * 30.
     */
    @SerializedName("CountDown")
    var countDown = 30

    companion object Parser {
        @JvmStatic
        fun parse(jo: JSONObject?, infoType: Int, serviceType: Int): OrderPushBean? {
            if (jo == null) {
                return null
            }
            val bean = OrderPushBean(infoType, serviceType)
            bean.orderId = jo.optString("OrderID", "")
            bean.subOrderIds = jo.optString("SubOrderIds")
            bean.notifyBody = jo.optString("NotifyBody")
            bean.pushTime = jo.optString("PushTime")
            bean.countDown = jo.optInt("CountDown", 30)
            // A missing BusinessCodeType yields 10 here, while the constructor starts the field at
            // 0, so the two ways of building differ. For example, {"OrderID":"A1"} gives orderId
            // "A1", countDown 30 and businessCodeType 10.
            bean.businessCodeType = jo.optInt("BusinessCodeType", 10)
            return bean
        }
    }
}
