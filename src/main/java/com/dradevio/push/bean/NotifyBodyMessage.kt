/*
 * Parses a message that carries a NotifyBody string alongside title and content. It builds on
 * TitledMessage rather than BaseTitledMessage, and the serialized names are the same either way.
 */
package com.dradevio.push.bean

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * 系统消息
 */
class NotifyBodyMessage(infoType: Int = 0, serviceType: Int = 0)
    : TitledMessage(infoType, serviceType) {

    /**
     * NotifyBody
     */
    @SerializedName("NotifyBody")
    var notifyBody: String? = null

    companion object {
        /**
         * 创建NotifyBodyMessage，json为空时返回null
         */
        @JvmStatic
        fun create(rootObject: JSONObject?, infoType: Int, serviceType: Int): NotifyBodyMessage? {
            // Returns null for a null object. Otherwise each of the three strings takes the JSON
            // value, or "" when the key is absent, so notifyBody loses its null default.
            return if (null == rootObject) null else NotifyBodyMessage(infoType, serviceType).apply {
                title = rootObject.optString(PushKeys.MSG_TITLE_KEY)
                content = rootObject.optString(PushKeys.MSG_CONTENT_KEY)
                notifyBody = rootObject.optString(PushKeys.NOTIFY_BODY_KEY)
            }
        }
    }
}
