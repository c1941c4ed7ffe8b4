/*
 * Holds a warning message decoded from a JSON string: the button labels, warning type and ID,
 * content, order ID, jump address and order code. All fields are strings.
 */
package com.dradevio.push.bean

import com.alvirel.common.CommonUtils
import com.google.gson.annotations.SerializedName
import org.json.JSONException
import org.json.JSONObject

class WarnMessage {


    /**
     * 按钮1
     */
    @SerializedName("LeftButtonName")
    var leftButtonName: String? = null
    /**
     * 按钮2
     */
    @SerializedName("RightButtonName")
    var rightButtonName: String? = null
    /**
     * 警告类型
     */
    @SerializedName("WarnType")
    var warnType: String? = null
    /**
     * 警告ID
     */
    @SerializedName("WarnId")
    var warnId: String? = null

    @SerializedName("Content")
    var content: String? = null

    @SerializedName("OrderID")
    var orderId: String? = null
    /**
     * 跳转地址
     */
    @SerializedName("JumpUrl")
    var jumpUrl: String? = null

    /**
     * 订单码
     */
    @SerializedName("OrderCode")
    var orderCode: String? = null

    companion object {
        @Throws(JSONException::class)
        fun parse(data: String): WarnMessage? {
            if (CommonUtils.isValidString(data)) {
                val warnMessage = WarnMessage()
                // Every field below is read with optString, so an absent key leaves an empty
                // string rather than null. The null defaults therefore survive only on instances
                // built outside parse.
                val json = JSONObject(data)
                warnMessage.leftButtonName = json.optString("LeftButtonName")
                warnMessage.rightButtonName = json.optString("RightButtonName")
                warnMessage.warnType = json.optString("WarnType")
                warnMessage.warnId = json.optString("WarnId")
                warnMessage.content = json.optString("Content")
                warnMessage.orderId = json.optString("OrderID")
                // JumpUrl is stored as given, with no check on its form.
                warnMessage.jumpUrl = json.optString("JumpUrl")
                warnMessage.orderCode = json.optString("OrderCode")
                return warnMessage
            }
            return null;
        }
    }

}
