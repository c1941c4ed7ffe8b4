/*
 * Builds a notice-center message from a push JSON object by copying its title and content. A fixed
 * heading replaces the title when the payload supplies none.
 */
package com.dradevio.push.bean

import android.text.TextUtils
import org.json.JSONObject

/**
 * 通知中心消息
 */
class NoticeCenterMessage(infoType: Int = 0, serviceType: Int = 0)
    : BaseTitledMessage(infoType, serviceType) {

    companion object {
        /**
         * 创建NoticeCenterMessage，json为空时返回null；标题为空时使用默认标题
         */
        @JvmStatic
        fun create(rootObject: JSONObject?, infoType: Int, serviceType: Int): NoticeCenterMessage? {
            return if (null == rootObject) null else NoticeCenterMessage(infoType, serviceType).apply {
                title = rootObject.optString(PushKeys.MSG_TITLE_KEY)
                content = rootObject.optString(PushKeys.MSG_CONTENT_KEY)
                // TextUtils.isEmpty is true for null and "", so a missing or empty MsgTitle gets
                // the fixed heading. A title made only of spaces is kept as it is.
                if (TextUtils.isEmpty(title)) {
                    title = "通知中心"
                }
            }
        }
    }
}
