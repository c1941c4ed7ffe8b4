/*
 * Sends a broadcast with action WAKEUP_ACTION carrying the given type under the extra key "Type";
 * any exception from sendBroadcast is printed and swallowed, so callers never see a failure.
 */
package com.dradevio.system.app

import android.content.Context
import android.content.Intent

open class WakeupBroadcaster {
    companion object {
        const val WAKEUP_ACTION: String = "com.dradevio.uufreight.wakeup"

        /**
         * 发送唤醒广播
         * @param type 广播中携带的 "Type" 值
         * @param context 上下文内容引用
         */
        fun sendWakeupBroadcast(context: Context, type: Int) {
            val intent = Intent(WAKEUP_ACTION)
            intent.putExtra("Type", type)
            try {
                context.sendBroadcast(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
