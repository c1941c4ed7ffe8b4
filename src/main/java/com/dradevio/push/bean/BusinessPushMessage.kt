/*
 * Holds a business push message with order IDs, a code type and a raw NotifyBody string. The
 * static parse is the entry point for building one from a JSON object, and it returns null for a
 * null input. The title and content come from MsgTitle and MsgContent.
 */
package com.dradevio.push.bean

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class BusinessPushMessage (
    infoType: Int = 0,
    serviceType: Int = 0,
    pushType: Int = 0
): BaseTitledMessage(infoType, serviceType){
    /**
     * 推送类型
     */
    val pushType=pushType
    @SerializedName("OrderID")
    var orderId: String? = null

    /**
     * 多任务订单单号
     */
    @SerializedName("SubOrderIds")
    var subOrderIds: String? = null

    /**
     * 订单码类型
     */
    @SerializedName("BusinessCodeType")
    var businessCodeType: Int = 0

    @SerializedName("NotifyBody")
    var notifyBody: String? = null

    companion object{

        @JvmStatic
        fun parse(jsonObject: JSONObject?, infoType: Int, serviceType: Int,pushType:Int): BusinessPushMessage? {
            if (jsonObject == null) {
                return null
            }
            val pushMessage = BusinessPushMessage(infoType, serviceType,pushType)
            pushMessage.title = jsonObject.optString("MsgTitle")
            pushMessage.content = jsonObject.optString("MsgContent")
            pushMessage.orderId = jsonObject.optString("OrderID", "")
            pushMessage.subOrderIds = jsonObject.optString("SubOrderIds")
            // A missing BusinessCodeType yields 10, unlike the field's own default of 0.
            pushMessage.businessCodeType = jsonObject.optInt("BusinessCodeType", 10)
            pushMessage.notifyBody = jsonObject.optString("NotifyBody")
            return pushMessage
        }
    }
}
