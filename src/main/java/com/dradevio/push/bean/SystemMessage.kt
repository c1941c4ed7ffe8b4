/*
 * Builds a system notice whose title is fixed and whose content comes from the payload's
 * NotifyBody.
 */
package com.dradevio.push.bean

import org.json.JSONObject

/**
 * 系统通知
 */
class SystemMessage(infoType: Int = 0, serviceType: Int = 0)
    : TitledMessage(infoType, serviceType) {

    companion object {
        /**
         * 创建SystemMessage，json为空时返回null
         */
        @JvmStatic
        fun create(rootObject: JSONObject?, infoType: Int, serviceType: Int): SystemMessage? {
            return if (null == rootObject) null else SystemMessage(infoType, serviceType).apply {
                title = "系统通知"
                // Content is read from NotifyBody, not MsgContent, so any MsgContent field in the
                // payload is ignored and toString still labels this text as MsgContent.
                content = rootObject.optString("NotifyBody")
            }
        }
    }
}
