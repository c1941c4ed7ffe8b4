/*
 * Shows a system push as an on-screen speak tip built from its title and content.
 */
package com.milanix.beltanex.worker.push

import android.text.TextUtils
import com.milanix.beltanex.worker.BaseApplication
import com.dradevio.order.speak.bean.SpeakTipsBean
import com.dradevio.push.bean.SystemMessage

/**
 * 推送带提示语
 */
object SpeakTipsPush {
    /**
     * 处理消息
     */
    @JvmStatic
    fun showSpeakTips(
        mApp: BaseApplication,
        data: SystemMessage?,
        sendOrderVoice: Boolean
    ): Boolean {
        data ?: return false
        // Empty or null content shows nothing, yet the message still counts as handled and true is
        // returned.
        if (!TextUtils.isEmpty(data.content)) {
            mApp.showSpeakTip(
                SpeakTipsBean(
                    data.title,
                    data.content, "", false
                )
            )
        }
        return true
    }
}
