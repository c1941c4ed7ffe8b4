/*
 * Builds a broadcast message from a push JSON object by copying its MsgTitle and MsgContent values
 * into the inherited title and content fields.
 */
package com.dradevio.push.bean

import org.json.JSONObject

/**
 * 广播消息
 */
class BroadcastMessage(infoType: Int = 0, serviceType: Int = 0)
    : BaseTitledMessage(infoType, serviceType) {
    companion object {
        /**
         * 创建BroadcastMessage，json为空时返回null
         */
        @JvmStatic
        fun create(rootObject: JSONObject?, infoType: Int, serviceType: Int): BroadcastMessage? {
            // A null object yields null rather than an empty bean. A missing key leaves that field
            // as an empty string, because optString falls back to "".
            return if (null == rootObject) null else BroadcastMessage(infoType, serviceType).apply {
                title = rootObject.optString(PushKeys.MSG_TITLE_KEY)
                content = rootObject.optString(PushKeys.MSG_CONTENT_KEY)
            }
        }
    }
}
