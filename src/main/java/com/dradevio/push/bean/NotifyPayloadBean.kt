/*
 * Pairs a notification id with structured content: parse copies NotifyID as a string and hands the
 * MsgContent text to MsgDetailBean.parse. msgContent is null when that text fails
 * CommonUtils.isValid, and malformed JSON there throws from the nested parser.
 */
package com.dradevio.push.bean

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

/**
 * 自定义消息推送的实体类
 */
class NotifyPayloadBean(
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
    var msgContent: MsgDetailBean? = null

    companion object Parser {
        @JvmStatic
        fun parse(jo: JSONObject?, infoType: Int, serviceType: Int): NotifyPayloadBean? {
            if (jo == null) {
                return null
            }
            val bean = NotifyPayloadBean(infoType, serviceType)
            bean.notifyId = jo.optString("NotifyID")
            bean.msgContent = MsgDetailBean.parse(jo.optString("MsgContent"))
            return bean
        }
    }
}
