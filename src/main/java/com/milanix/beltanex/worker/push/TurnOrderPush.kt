/*
 * Relays an order-transfer push to in-app receivers as a single broadcast.
 */
package com.milanix.beltanex.worker.push

import android.content.Context
import android.content.Intent
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.push.bean.OrderIdMessage

/**
 * 转单推送，按 orderId 发送转单广播
 */
object TurnOrderPush {
    /**
     * 处理信息
     */
    @JvmStatic
    fun sendTurnOrderBroadcast(
        context: Context,
        data: OrderIdMessage?,
        sendOrderVoice: Boolean
    ): Boolean {
        // Null data returns false and sends nothing; otherwise the broadcast goes out and true is
        // returned.
        data ?: return false
        val intent2 = Intent("push_turnorder_msg")
        intent2.putExtra("order", data.orderId)
        AppUtils.startIntent(context, intent2)
        return true
    }
}
