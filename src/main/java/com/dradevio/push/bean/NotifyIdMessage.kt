/*
 * Wraps a single NotifyID string taken from a push JSON object on top of the shared InfoType and
 * ServiceType fields.
 */
package com.dradevio.push.bean

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * NotifyID消息
 */
class NotifyIdMessage(infoType: Int = 0, serviceType: Int = 0)
    : PushInfo(infoType, serviceType) {
    /**
     * NotifyID
     */
    @SerializedName("NotifyID")
    var notifyId: String? = null

    companion object {
        /**
         * 创建NotifyIdMessage，json为空时返回null
         */
        @JvmStatic
        fun create(rootObject: JSONObject?, infoType: Int, serviceType: Int): NotifyIdMessage? {
            // A null object gives null. A missing NotifyID key gives notifyId "" rather than the
            // field's initial null.
            return if (null == rootObject) null else NotifyIdMessage(infoType, serviceType).apply {
                notifyId = rootObject.optString(PushKeys.NOTIFY_ID_KEY)
            }
        }
    }
}
