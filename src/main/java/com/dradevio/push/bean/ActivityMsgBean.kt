/*
 * Wraps an activity push: parse passes the outer object's MsgContent string to ActivityBean.parse,
 * so activity stays null whenever that parser rejects the inner text; infoType and serviceType go
 * unchanged to PushInfo.
 */
package com.dradevio.push.bean

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

class ActivityMsgBean(
    mInfoType: Int = 0,
    mServiceType: Int = 0
) : PushInfo(mInfoType, mServiceType) {

    @SerializedName("MsgContent")
    var activity: ActivityBean? = null

    companion object Parser {
        @JvmStatic
        fun parse(jo: JSONObject?, infoType: Int, serviceType: Int): ActivityMsgBean? {
            if (jo == null) {
                return null
            }
            val bean = ActivityMsgBean(infoType, serviceType)
            bean.activity = ActivityBean.parse(jo.optString("MsgContent"))
            return bean
        }
    }
}
