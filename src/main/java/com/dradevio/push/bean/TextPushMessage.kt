/*
 * Holds a push message whose NotifyBody is plain text. It extends PushInfo directly, so it carries
 * no title or content.
 */
package com.dradevio.push.bean

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class TextPushMessage (
    infoType: Int = 0,
    serviceType: Int = 0
): PushInfo(infoType, serviceType) {
    /**
     * 通知体，为文本内容
     */
    @SerializedName("NotifyBody")
    var notifyBody: String? = ""

    companion object{

        @JvmStatic
        fun parse(jsonObject: JSONObject?, infoType: Int, serviceType: Int): TextPushMessage? {
            if (jsonObject == null) {
                return null
            }
            val pushMessage = TextPushMessage(infoType, serviceType)
            // A missing key replaces the "" default with optString's empty string; the field is
            // never left null here.
            pushMessage.notifyBody = jsonObject.optString("NotifyBody")
            return pushMessage
        }
    }
}
