/*
 * Shows a countdown to a server deadline, using a Chronometer that listens to its own ticks.
 * startCountDown turns the deadline into seconds relative to server time and restarts the clock
 * from zero. Each tick subtracts the elapsed seconds and renders minutes or seconds; at expiry it
 * stops, and the mode decides between refreshing dispatch and showing a failure message.
 */
package com.dradevio.driverdispatch.view

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.widget.Chronometer
import com.milanix.beltanex.lib.util.DateUtils
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.driverdispatch.R
import com.dradevio.driverdispatch.activity.DriverDispatchMapActivity
import com.dradevio.system.app.UuApplication
import com.dradevio.util.SpanTextHelper

class RequestDispatchCountDownView(
    context: Context,
    attributeSet: AttributeSet?
) :
    Chronometer(context, attributeSet), Chronometer.OnChronometerTickListener {
    /**
     * Seconds from server time to the deadline when the countdown starts; if the deadline has
     * already passed this is negative, so the first tick ends the countdown.
     */
    private var timeOutSecond = 0
    /**
     * True when counting for an existing task, and selects both the prefix text and the expiry
     * behaviour.
     */
    private var currentMode = false
    private val requestDispatchApplication: UuApplication

    init {
        requestDispatchApplication = AppUtils.getBaseApplication(context)
        onChronometerTickListener = this
    }

    fun startCountDown(deadline: String, isMode: Boolean) {
        // Stopping first keeps a restart from running on top of the previous countdown.
        stop()
        currentMode = isMode
        timeOutSecond = DateUtils.diffSeconds(
            deadline,
            AppUtils.getFormattedServerTime(context)
        )
        base = SystemClock.elapsedRealtime()
        start()
    }

    override fun onChronometerTick(chronometer: Chronometer) {
        val time =
            ((SystemClock.elapsedRealtime() - base) / 1000).toInt()
        // Example: timeOutSecond 125 with 5 s elapsed gives 120, shown as 2 minutes; 119 still
        // shows 1 minute by integer division, and 60 or less switches to seconds.
        val lastSecond = timeOutSecond - time
        val showStr: String
        if (lastSecond >= 0) {
            if (lastSecond <= 60) {
                showStr = getPrefixStr() + "{剩余" + lastSecond + "秒}"
            } else {
                val lastMin = lastSecond / 60
                showStr = getPrefixStr() + "{剩余" + lastMin + "分钟}"
            }
        } else {
            // Stopping before the refresh keeps later ticks from triggering another refresh.
            stop()
            if (currentMode) {
                if (context is DriverDispatchMapActivity) {
                    val mainActivity = context as DriverDispatchMapActivity
                    mainActivity.refreshDispatch()
                }
                showStr = getPrefixStr() + "{剩余0秒}"
            } else {
                showStr = "调度失败，暂无调度任务"
            }
        }
        text = SpanTextHelper.getSizedTextByDp(
            context, showStr,
            R.dimen.content_15sp,
            R.color.text_Color_FF6900,
            1
        )
    }

    private fun getPrefixStr(): String {
        return if (currentMode) {
            "等待系统推单中："
        } else {
            "等待系统调度中："
        }
    }
}
