/*
 * Builds a prompt message by copying MsgTitle and MsgContent from a push JSON object into a
 * BaseTitledMessage subclass.
 */
package com.dradevio.push.bean

import org.json.JSONObject

/**
 * 提示消息
 */
class PromptMessage(infoType: Int = 0, serviceType: Int = 0)
    : BaseTitledMessage(infoType, serviceType) {
    companion object {
        /**
         * 创建PromptMessage，json为空时返回null
         */
        @JvmStatic
        fun create(rootObject: JSONObject?, infoType: Int, serviceType: Int): PromptMessage? {
            // Returns null for a null object. Otherwise title and content take the JSON values, or
            // "" for absent keys.
            return if (null == rootObject) null else PromptMessage(infoType, serviceType).apply {
                title = rootObject.optString(PushKeys.MSG_TITLE_KEY)
                content = rootObject.optString(PushKeys.MSG_CONTENT_KEY)
            }
        }
    }
}
