/*
 * Shows a simple push's title and content as a spoken tip with an empty body. It returns false
 * only for a null message.
 */
package com.milanix.beltanex.worker.push

import com.milanix.beltanex.worker.BaseApplication
import com.dradevio.order.speak.bean.SpeakTipsBean
import com.dradevio.push.bean.SimpleMessage

/**
 * 简单语音提示
 */
object SpeakPushHandler {

    @JvmStatic
    fun handle(mApp: BaseApplication, pushObj: SimpleMessage?, isFront: Boolean): Boolean {
        pushObj ?: return false
        val tips = SpeakTipsBean(pushObj.title, pushObj.content, "", false)
        mApp.showSpeakTip(tips)
        return true
    }
}
