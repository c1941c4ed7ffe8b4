/*
 * Parses a notification that carries a title, content, NotifyID and NotifyBody from one push JSON
 * object. All four values are read by the same keys that the Gson annotations use for output.
 */
package com.dradevio.push.bean

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * 订单通知
 */
class NotifyMessage(infoType: Int = 0, serviceType: Int = 0)
    : BaseTitledMessage(infoType, serviceType) {
    /**
     * NotifyID
     */
    @SerializedName("NotifyID")
    var notifyId: String? = null

    /**
     * NotifyBody
     */
    @SerializedName("NotifyBody")
    var notifyBody: String? = null

    companion object {
        /**
         * 创建NotifyMessage，json为空时返回null
         */
        @JvmStatic
        fun create(rootObject: JSONObject?, infoType: Int, serviceType: Int): NotifyMessage? {
            // Each optString call returns "" for a missing key. A bean built here therefore never
            // holds null in these four fields, while one built by the constructor alone starts
            // with null notifyId and notifyBody.
            return if (null == rootObject) null else NotifyMessage(infoType, serviceType).apply {
                title = rootObject.optString(PushKeys.MSG_TITLE_KEY)
                content = rootObject.optString(PushKeys.MSG_CONTENT_KEY)
                notifyId = rootObject.optString(PushKeys.NOTIFY_ID_KEY)
                notifyBody = rootObject.optString(PushKeys.NOTIFY_BODY_KEY)
            }
        }
    }
}
