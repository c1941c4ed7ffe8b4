/*
 * Represents one entry of a chat payload's bodies array, with type, msg and customEvent strings.
 * parse returns null when CommonUtils.isValid rejects the input; otherwise each absent key becomes
 * the empty string, matching the field defaults.
 */
package com.dradevio.push.bean

import com.google.gson.annotations.SerializedName

import com.alvirel.common.CommonUtils

import org.json.JSONObject

class CustomEventBean {

    /**
     * 消息类型
     */
    @SerializedName("type")
    var type: String? = ""

    /**
     * 消息主体
     */
    @SerializedName("msg")
    var msg: String? = ""

    /**
     * 透传参数
     */
    @SerializedName("customEvent")
    var customEvent: String? = ""

    companion object Parser {
        fun parse(data: String): CustomEventBean? {
            var bean: CustomEventBean? = null
            if (CommonUtils.isValid(data)) {
                bean = CustomEventBean()
                // Throws JSONException for text that passes isValid but is not a JSON object, and
                // PayloadBean.parse does not catch it.
                val jsonObject = JSONObject(data)
                bean.type = jsonObject.optString("type", "")
                bean.msg = jsonObject.optString("msg", "")
                bean.customEvent = jsonObject.optString("customEvent", "")
            }
            return bean
        }
    }
}
