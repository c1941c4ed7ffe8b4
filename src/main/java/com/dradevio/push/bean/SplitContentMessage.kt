/*
 * Parses a message whose MsgContent starts with a number followed by the marker "($)". It keeps
 * the whole content and also stores the number before the marker as leadingValue.
 */
package com.dradevio.push.bean

import com.google.gson.annotations.SerializedName
import com.dradevio.util.StringUtils
import org.json.JSONObject

/**
 * 拆差价消息
 */
class SplitContentMessage(infoType: Int = 0, serviceType: Int = 0)
    : PushInfo(infoType, serviceType) {
    /**
     * 内容
     */
    @SerializedName("MsgContent")
    var content: String? = null

    // MsgContent按"($)"拆分后第一段解析出的整数，解析失败为0
    var leadingValue = 0

    companion object {
        /**
         * 创建SplitContentMessage，json为空时返回null
         */
        @JvmStatic
        fun create(rootObject: JSONObject?, infoType: Int, serviceType: Int): SplitContentMessage? {
            return if (null == rootObject) null else SplitContentMessage(infoType, serviceType).apply {
                content = rootObject.optString(PushKeys.MSG_CONTENT_KEY)
                // The pattern escapes the parentheses and dollar sign, so read as a regex it
                // matches the literal text ($). For example, content "15($)rest" gives the first
                // piece "15" and leadingValue 15, while "abc($)" leaves 0.
                StringUtils.splitSafe(content, "\\(\\$\\)")?.let {
                    if (it.isNotEmpty()) {
                        // toIntOrNull returns null for spaces, decimals or values beyond the Int
                        // range, and each of these leaves 0 instead of throwing. A null or empty
                        // split result also leaves the default 0.
                        leadingValue = it[0].toIntOrNull() ?: 0
                    }
                }
            }
        }
    }
}
