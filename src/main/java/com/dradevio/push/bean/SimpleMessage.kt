/*
 * Builds a simple titled message by copying MsgTitle and MsgContent from a push JSON object into a
 * TitledMessage subclass.
 */
package com.dradevio.push.bean

import org.json.JSONObject

/**
 * 提示消息
 */
class SimpleMessage(infoType: Int = 0, serviceType: Int = 0)
    : TitledMessage(infoType, serviceType) {

    companion object {
        /**
         * 创建SimpleMessage，json为空时返回null
         */
        @JvmStatic
        fun create(rootObject: JSONObject?, infoType: Int, serviceType: Int): SimpleMessage? {
            // Returns null for a null object. Otherwise both fields take the JSON strings, with ""
            // for absent keys.
            return if (null == rootObject) null else SimpleMessage(infoType, serviceType).apply {
                title = rootObject.optString(PushKeys.MSG_TITLE_KEY)
                content = rootObject.optString(PushKeys.MSG_CONTENT_KEY)
            }
        }
    }
}
