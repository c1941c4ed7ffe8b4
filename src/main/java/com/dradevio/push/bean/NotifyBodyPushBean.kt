/*
 * Carries a titled notice. parse puts MsgTitle and MsgContent into the title and content inherited
 * from BaseTitledMessage, and turns the NotifyBody string into a WarnMessage through
 * WarnMessage.parse. It returns null only for a null outer object.
 */
package com.dradevio.push.bean

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

class NotifyBodyPushBean(
    mInfoType: Int = 0,
    mServiceType: Int = 0
) : BaseTitledMessage(mInfoType, mServiceType) {

    @SerializedName("NotifyBody")
    var notifyBody: WarnMessage? = null

    companion object Parser {
        @JvmStatic
        fun parse(jo: JSONObject?, infoType: Int, serviceType: Int): NotifyBodyPushBean? {
            if (jo == null) {
                return null
            }
            val bean = NotifyBodyPushBean(infoType, serviceType)
            bean.title = jo.optString("MsgTitle")
            bean.content = jo.optString("MsgContent")
            bean.notifyBody = WarnMessage.parse(jo.optString("NotifyBody"))
            return bean
        }
    }
}
