/*
 * Holds an order push message whose NotifyBody is a nested action. parse reads the flat fields
 * from the JSON object, then decodes the NotifyBody string into a PushAction.
 */
package com.dradevio.push.bean

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class OrderPushMessage(
    infoType: Int = 0,
    serviceType: Int = 0
) : BaseTitledMessage(infoType, serviceType) {

    @SerializedName("SendType")
    var sendType = 0

    @SerializedName("OrderID")
    var orderId: String? = null

    @SerializedName("NotifyBody")
    var notifyBody: PushAction? = null

    companion object{

        @JvmStatic
        fun parse(jsonObject: JSONObject?, infoType: Int, serviceType: Int): OrderPushMessage? {
            if (jsonObject == null) {
                return null
            }
            val pushMessage = OrderPushMessage(infoType, serviceType)
            pushMessage.title = jsonObject.optString("MsgTitle")
            pushMessage.content = jsonObject.optString("MsgContent")
            // A missing SendType becomes 0.
            pushMessage.sendType = jsonObject.optInt("SendType")
            pushMessage.orderId = jsonObject.optString("OrderID")
            // NotifyBody is read as a string, even if it is an object in the JSON, and re-parsed
            // by PushAction.parse. notifyBody is null when that yields no JSON object.
            val notifyBody = jsonObject.optString("NotifyBody")

            pushMessage.notifyBody=PushAction.parse(notifyBody )
            return pushMessage
        }
    }
}
