/*
 * Carries a notification id and its content as raw strings. parse copies NotifyID and MsgContent
 * with optString, so absent keys become empty strings, and returns null only when the object is
 * null. Unlike NotifyPayloadBean, MsgContent is kept unparsed here.
 */
package com.dradevio.push.bean

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

class NotifyMsgBean(
    mInfoType: Int = 0,
    mServiceType: Int = 0
) : PushInfo(mInfoType, mServiceType) {

    /**
     * 消息id
     */
    @SerializedName("NotifyID")
    var notifyId: String? = null

    /**
     * 消息内容
     */
    @SerializedName("MsgContent")
    var msgContent: String? = null

    companion object Parser {
        @JvmStatic
        fun parse(jo: JSONObject?, infoType: Int, serviceType: Int): NotifyMsgBean? {
            if (jo == null) {
                return null
            }
            val bean = NotifyMsgBean(infoType, serviceType)
            bean.notifyId = jo.optString("NotifyID")
            bean.msgContent = jo.optString("MsgContent")
            return bean
        }
    }
}
