/*
 * Shows a countdown in whole minutes for an order that is being transferred. While it runs, the
 * sibling start-running and give-other buttons are disabled. startCountdown must be called while
 * the view has a ViewGroup parent. run then posts itself once per second on the handler until the
 * time reaches zero. Detaching the view or calling stopCountdown removes every pending post.
 */
package com.dradevio.homebase.view

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.alvirel.common.ViewUtils
import com.milanix.beltanex.worker.model.DoneModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.homebase.R

/**
 * 转单中订单的倒计时控件
 */
class TurnOrderTimeTextView(context: Context?, attrs: AttributeSet?) : AppCompatTextView(context!!, attrs), Runnable {

    var myHandler: Handler? = null

    /**
     * 当前操作的订单信息model
     */
    var model: DoneModel? = null

    /**
     * 剩余时间（秒）
     */
    private var remainingTime = 0L

    /**
     * 开始跑单按钮
     */
    var startRunning: TextView? = null

    /**
     * 转给他人按钮
     */
    var give_other: TextView? = null

    init {
        initHandler()
    }

    private fun initHandler() {
        myHandler = Handler()
    }

    fun startCountdown(model: DoneModel) {
        this.model = model
        remainingTime = getRemainingTime(model)
        val parent = parent as ViewGroup
        startRunning = ViewUtils.findView(parent, R.id.start_running)
        give_other = ViewUtils.findView(parent, R.id.give_other)
        if (remainingTime > 0) {
            visibility = View.VISIBLE
            // Earlier posts are removed first, so calling this again does not start a second
            // one-second loop.
            myHandler!!.removeCallbacks(this)
            myHandler!!.post(this)
        } else {
            visibility = View.GONE
            startRunning?.isEnabled = true
            give_other?.isEnabled = true
            // When no time is left, status2 is reset to 0 at once and the buttons are enabled
            // again.
            model.status2 = 0
            stopCountdown()
        }
    }

    fun stopCountdown() {
        if (myHandler != null) {
            myHandler!!.removeCallbacksAndMessages(null)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopCountdown()
    }

    override fun run() {
        if (remainingTime > 0) {
            remainingTime--
            var time = remainingTime / 60
            // The minutes are rounded up. For example, 125 seconds become 124 after the decrement,
            // and 124/60 = 2 with a remainder of 4, so "3" minutes is shown.
            if (remainingTime % 60 > 0) {
                time = time + 1
            }
            text = StringBuffer().append("转单中（剩余").append(time).append("分钟）")
            startRunning!!.isEnabled = false
            give_other!!.isEnabled = false
            myHandler!!.postDelayed(this, 1000)
        } else {
            visibility = View.GONE
            startRunning!!.isEnabled = true
            give_other!!.isEnabled = true
            if (model != null) {
                model!!.status2 = 0
                // At expiry, status2 is reset and an Intent with the push_update_third_map action
                // is handed to AppUtils.startIntent.
                val intent = Intent("push_update_third_map")
                AppUtils.startIntent(context, intent)
            }
            stopCountdown()
        }
    }

    companion object {
        /**
         * 获取剩余时间
         */
        @JvmStatic
        fun getRemainingTime(model: DoneModel): Long {
            val currentTimeMillis = SystemClock.elapsedRealtime()
            // The elapsed seconds since finishTime are clamped at 0 and subtracted from status2.
            // For example, status2 = 300 with finishTime 30,000 ms earlier gives 270.
            val delta = (currentTimeMillis - model.finishTime) / 1000
            val elapsedTime = if (delta < 0) 0L else delta
            return (model.status2 - elapsedTime)
        }
    }
}
