/*
 * Runnable that calls a finish callback once, after a delay, on a given Handler. schedule reposts
 * it and so restarts the delay; cancel stops it.
 */
package com.dradevio.uumedia.module

import android.os.Handler

/**
 * 延时任务辅助类：自动防重入，支持取消
 */
class DelayedFinishTimer(
    private val delayMillis: Long,
    private val handler: Handler,
    private var callback: OnFinishListener?
) : Runnable {

    private var cancelled = false

    override fun run() {
        if (!cancelled) {
            callback?.onFinish()
            // Dropping the callback makes any later run do nothing.
            callback = null
        }
    }

    /** 取消定时器并释放回调引用 */
    fun cancel() {
        cancelled = true
        handler.removeCallbacksAndMessages(null)
        callback = null
    }

    /** 启动或重置定时器 */
    fun schedule() {
        handler.removeCallbacks(this)
        handler.postDelayed(this, delayMillis)
    }
}
