/*
 * Listens for a broadcast and reports a state change only for the order id given at construction.
 * Broadcasts with another action or another order id are ignored, and so are a null context or
 * intent.
 */
package com.dradevio.order.freight

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils

class FreightOrderProcessReceiver(private val mOrderId: String) : BroadcastReceiver() {

    private var callback: OrderStateListener? = null

    fun setCallback(callback: OrderStateListener){
        this.callback = callback
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) {
            return
        }
        // 获取订单ID
        val orderId = intent.getStringExtra("order")
        if (TextUtils.equals(intent.action, "push_order_state_change_action")
            && TextUtils.equals(orderId, mOrderId)
        ) {
            // Reports 0 as the state; if no callback has been set, the broadcast is dropped.
            callback?.onStateChanged(0)
        }
    }
}
