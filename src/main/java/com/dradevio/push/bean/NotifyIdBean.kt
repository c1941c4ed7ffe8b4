/*
 * Carries only a numeric notification id. parse reads NotifyID with optInt, so a missing or
 * non-numeric value becomes 0, and infoType and serviceType go straight to PushInfo.
 */
package com.dradevio.push.bean

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

class NotifyIdBean(
    mInfoType: Int = 0,
    mServiceType: Int = 0
) : PushInfo(mInfoType, mServiceType) {

    /**
     * 消息id
     */
    @SerializedName("NotifyID")
    var notifyId = 0

    companion object Parser {
        @JvmStatic
        fun parse(jo: JSONObject?, infoType: Int, serviceType: Int): NotifyIdBean? {
            if (jo == null) {
                return null
            }
            val bean = NotifyIdBean(infoType, serviceType)
            bean.notifyId = jo.optInt("NotifyID")
            return bean
        }
    }
}
