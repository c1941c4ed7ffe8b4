/*
 * Shows a reminder dialog whose confirm button counts down once per second on the main looper. At
 * zero it reports true to the attached TimedActionDialog callback and closes itself.
 * startCountdown arms the countdown, and the back key reports false instead. The callback is
 * cleared after either report, so it fires at most once.
 */
package com.dradevio.orderspeak.dialog

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.dradevio.orderspeak.R
import dialog.DialogBuilder

/**
 * The context must be non-null: a null one throws before the dialog is built.
 */
class CountdownDialog<T>(context: Context?) : DialogBuilder<T>(context!!, R.style.FDialog_NoClose) {

    var callback: TimedActionDialog? = null
    var handler: Handler = Handler(Looper.getMainLooper())
    var remainingSeconds: Int = 0

    // 每秒递减一次，归零时确认回调并关闭
    var countdownTask: Runnable = object : Runnable {
        override fun run() {
            try {
                // For startCountdown(3), the ticks at 1 s and 2 s put 2s and 1s on the confirm
                // button, and the third tick reaches zero and confirms.
                remainingSeconds--
                if (remainingSeconds == 0) {
                    callback?.let {
                        it.onResult(true)
                        callback = null
                    }
                    dismiss()
                } else if (remainingSeconds > 0) {
                    dialogProcess.setSureText("确定 ${remainingSeconds}s")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The task reposts itself on every tick. Once the count has reached zero, the post
            // just made is removed again, which ends the loop.
            handler.postDelayed(this, 1000)
            if (remainingSeconds == 0) {
                handler.removeCallbacks(this)
                remainingSeconds = 0
            }
        }
    }

    init {
        dialogProcess.setTitle("提醒")
        dialogProcess.setSubTitle("预约单,抢单后,必须完成订单\n不得以任何理由申诉")
        dialogProcess.setButtonType(1)
        dialogProcess.setCancelText("取消")
        dialogProcess.setSureText("确定")
    }

    private fun cancelCallback() {
        callback?.let {
            it.onResult(false)
            callback = null
        }
    }

    override fun dismiss() {
        remainingSeconds = 0
        handler.removeCallbacksAndMessages(null)
        super.dismiss()
    }

    override fun onBackPressed() {
        cancelCallback()
        super.onBackPressed()
    }

    fun startCountdown(seconds: Int) {
        remainingSeconds = seconds
        handler.removeCallbacks(countdownTask)
        handler.postDelayed(countdownTask, 1000)
    }
}
