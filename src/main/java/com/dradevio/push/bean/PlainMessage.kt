/*
 * Represents a push that needs only InfoType and ServiceType. Its factory ignores the payload
 * entirely.
 */
package com.dradevio.push.bean

import org.json.JSONObject

/**
 * 不携带额外数据的推送消息
 */
class PlainMessage(infoType: Int = 0, serviceType: Int = 0)
    : PushInfo(infoType, serviceType) {

    companion object {
        /**
         * 创建PlainMessage，不读取json内容
         */
        @JvmStatic
        fun create(rootObject: JSONObject?, infoType: Int, serviceType: Int): PlainMessage {
            // rootObject is never read, so unlike the other factories this one never returns null,
            // even for a null object.
            return PlainMessage(infoType, serviceType)
        }
    }
}
