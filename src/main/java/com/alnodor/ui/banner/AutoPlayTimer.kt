/*
 * Drives banner auto-play on the main looper. start schedules this Runnable after 3000 ms, and
 * each run sends message 1, which calls the listener, then reschedules itself. Ticks repeat every
 * delay until stop clears all pending callbacks and messages.
 */
package com.alnodor.ui.banner

import android.os.Handler
import android.os.Looper
import android.os.Message

class AutoPlayTimer : Runnable {
    /**
     * 用于实现计时功能
     */
    private var handler: Handler
    /**
     * 定时事件监听器
     */
    private var listener: OnAutoPlayListener? = null

    /**
     * 延迟指定时间
     */
    private val delayMillis: Long = 3000

    init {
        handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == 1) {
                    notifyListener()
                }
            }
        }
    }

    fun setListener(listener: OnAutoPlayListener?) {
        this.listener = listener
    }

    fun start() {
        handler.postDelayed(this, delayMillis)
    }

    fun stop() {
        handler.removeCallbacksAndMessages(null)
    }

    private fun notifyListener() {
        listener?.onAutoPlay()
    }

    /**
     * Removing pending posts of this runnable first leaves only the one reschedule below queued,
     * even after repeated start calls.
     */
    override fun run() {
        handler.removeCallbacks(this)
        handler.sendEmptyMessage(1)
        handler.postDelayed(this, delayMillis)
    }
}
