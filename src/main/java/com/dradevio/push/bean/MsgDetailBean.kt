/*
 * Holds the displayable detail of a custom notification: title, body, icon, times, detail link and
 * display location. parse fills it from a JSON string only when CommonUtils.isValid accepts the
 * text. The string fields use optString without a fallback, so an absent key gives the empty
 * string, not null. receivedTime is read in the same pass, although its key is lowercase unlike
 * the others.
 */
package com.dradevio.push.bean

import com.google.gson.annotations.SerializedName

import com.alvirel.common.CommonUtils

import org.json.JSONObject

/**
 * 包含标题、内容、url对象
 */
class MsgDetailBean {

    /**
     * 标题
     */
    @SerializedName("Title")
    var title: String? = null

    /**
     * 内容
     */
    @SerializedName("Body")
    var body: String? = null

    /**
     * 图标
     */
    @SerializedName("IconUrl")
    var iconUrl: String? = null

    /**
     * 添加时间
     */
    @SerializedName("AddTime")
    var addTime: String? = null

    /**
     * 详情url地址
     */
    @SerializedName("DetailUrl")
    var detailUrl: String? = null

    /**
     * 展示地址
     */
    @SerializedName("ShowLocation")
    var showLocation: String? = null

    /**
     * 过期时间
     */
    @SerializedName("ExpireTime")
    var expireTime: String? = null

    /**
     * Declared nullable but starts at 0. parse overwrites it with optLong, which gives 0 for a
     * missing or non-numeric key, so after parse it is never null.
     */
    @SerializedName("receivedTime")
    var receivedTime: Long? = 0L

    companion object Parser {
        fun parse(data: String): MsgDetailBean? {
            var bean: MsgDetailBean? = null
            if (CommonUtils.isValid(data)) {
                bean = MsgDetailBean()
                // Text that passes isValid but is not a JSON object makes this constructor throw
                // JSONException to the caller.
                val jsonObject = JSONObject(data)
                bean.title = jsonObject.optString("Title")
                bean.body = jsonObject.optString("Body")
                bean.iconUrl = jsonObject.optString("IconUrl")
                bean.addTime = jsonObject.optString("AddTime")
                bean.detailUrl = jsonObject.optString("DetailUrl")
                bean.showLocation = jsonObject.optString("ShowLocation")
                bean.receivedTime = jsonObject.optLong("receivedTime")
                bean.expireTime = jsonObject.optString("ExpireTime")
            }
            return bean
        }
    }
}
