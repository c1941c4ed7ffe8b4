/*
 * Models a chat message with sender, receiver, chat type, group id and a nested payload. parse
 * builds it only when CommonUtils.isValid accepts the text, reads each string with an empty
 * fallback, and hands the payload text to PayloadBean.parse.
 */
package com.dradevio.push.bean

import com.google.gson.annotations.SerializedName

import com.alvirel.common.CommonUtils

import org.json.JSONObject

class ChatMessageBean {

    @SerializedName("payload")
    var payload: PayloadBean? = null

    @SerializedName("from")
    var from: String? = ""

    @SerializedName("to")
    var to: String? = ""

    @SerializedName("chat_type")
    var chatType: String? = ""

    @SerializedName("group_id")
    var groupId: String? = ""

    companion object Parser {
        fun parse(data: String): ChatMessageBean? {
            var bean: ChatMessageBean? = null
            if (CommonUtils.isValid(data)) {
                bean = ChatMessageBean()
                // The JSONObject constructor throws JSONException for text that passes isValid but
                // is not a JSON object; nothing here catches it, so it reaches the caller.
                val jsonObject = JSONObject(data)
                bean.from = jsonObject.optString("from", "")
                bean.to = jsonObject.optString("to", "")
                bean.chatType = jsonObject.optString("chat_type", "")
                bean.groupId = jsonObject.optString("group_id", "")
                // An absent payload key yields empty text, and PayloadBean.parse decides whether
                // that is usable.
                bean.payload = PayloadBean.parse(jsonObject.optString("payload"))
            }
            return bean
        }
    }
}
