/*
 * Forwards an assignment announcement as a local broadcast carrying the order id, service type and
 * assign type, with the broadcast action picked by the assign type.
 */
package com.milanix.beltanex.worker.push

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.milanix.beltanex.worker.BaseApplication
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.push.bean.AssignBean

/**
 * 播报内容推送
 */
object SpeakContentPush {

    // 生成对应的意图
    @JvmStatic
    private fun createContentIntent(type: Int): Intent {
        // Types accepted by OrderTypeJudge.isType4Or17Or49 go to push_four_content_action; all
        // others go to push_speak_content_action.
        return if (OrderTypeJudge.isType4Or17Or49(type)) {
            Intent("push_four_content_action")
        } else {
            Intent("push_speak_content_action")
        }
    }

    /**
     * 处理播报内容
     */
    @JvmStatic
    fun handleSpeakContentPush(
        context: Context,
        mApp: BaseApplication,
        data: AssignBean?,
        sendOrderVoice: Boolean
    ): Boolean {
        data ?: return false
        // While the worker is not working the push is dropped and false is returned, unless
        // notifyId is "1", which passes regardless.
        if (!AppUtils.isWorking(mApp) && !TextUtils.equals("1", data.notifyId)) {
            return false
        }
        val assignType = data.assignType
        val intent = createContentIntent(assignType)
        intent.putExtra("order", data.orderId)
        intent.putExtra("serviceType", data.serviceType)
        intent.putExtra("assignType", assignType)
        AppUtils.startIntent(context, intent)
        return true
    }
}
