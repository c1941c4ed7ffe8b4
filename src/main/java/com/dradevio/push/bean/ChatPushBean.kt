/*
 * Wraps a chat push: the outer object's MsgContent string goes to ChatMessageBean.parse.
 * chatMessage stays null when that text fails CommonUtils.isValid, and malformed JSON there throws
 * from the inner parser.
 */
package com.dradevio.push.bean

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

class ChatPushBean(
    mInfoType: Int = 0,
    mServiceType: Int = 0
) : PushInfo(mInfoType, mServiceType) {

    @SerializedName("MsgContent")
    var chatMessage: ChatMessageBean? = null

    companion object Parser {
        @JvmStatic
        fun parse(jo: JSONObject?, infoType: Int, serviceType: Int): ChatPushBean? {
            if (jo == null) {
                return null
            }
            val bean = ChatPushBean(infoType, serviceType)
            val appInfoString = jo.optString("MsgContent")
            bean.chatMessage = ChatMessageBean.parse(appInfoString)
            return bean
        }
    }
}
