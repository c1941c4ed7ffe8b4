/*
 * Chronometer that counts toward an order's arrive or receive time and words its text as pickup or
 * delivery, remaining or overdue. onPathPlanTime picks the target time, stores the milliseconds
 * left against the server clock and restarts the chronometer. Each tick subtracts the time elapsed
 * since then, redraws the text and calls the inherited callBack. Time left is shown in minutes
 * with rounding up, or in seconds under a minute; overdue time is shown in minutes and seconds.
 */
package com.milanix.beltanex.worker.view

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.widget.Chronometer
import com.milanix.beltanex.lib.util.AppUtil
import com.milanix.beltanex.worker.R
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.net.driver.OrderListResponse
import com.dradevio.order.utils.TypeGroupChecker
import com.dradevio.support.lib.ColorUtil
import com.dradevio.util.DateUtil
import com.dradevio.util.SpanTextHelper
import kotlin.math.abs

class PathPlanTimeChronometer_New : BasePathPlanTimeChronometer,
    Chronometer.OnChronometerTickListener {
    private var remainingMillis: Long = 0
    private var currentPath: OrderListResponse.OrderPlanPath? = null

    constructor(context: Context?) : super(context) {
        registerTickListener()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        registerTickListener()
    }

    private fun registerTickListener() {
        setOnChronometerTickListener(this)
    }

    /**
     * Exact split for overdue text: 125 s gives 2 minutes 5 seconds, while 45 s gives only the
     * seconds.
     */
    private fun formatSeconds(seconds: Int): String {
        val minutes = seconds / 60
        val remainder = seconds % 60
        return if (minutes >= 1) {
            "{$minutes}分{$remainder}秒"
        } else {
            "{$remainder}秒"
        }
    }

    /**
     * Adds a minute when more than one second is left over: 125 s gives 3 minutes, while 61 s and
     * 120 s give 1 and 2. Under 60 s the seconds are shown instead.
     */
    private fun formatMinutesRounded(seconds: Int): String {
        val minutes = seconds / 60
        val remainder = seconds % 60
        return if (minutes >= 1) {
            "{" + (if (remainder > 1) minutes + 1 else minutes) + "}分钟"
        } else {
            "{$remainder}秒"
        }
    }

    /**
     * Group two or five in state 3 targets the arrive time if it has already passed or if the path
     * is the order's start. Every other group two or five case, and every group one order, uses
     * the receive time; other service types get the empty string.
     */
    private fun getPathTimeText(path: OrderListResponse.OrderPlanPath): String? {
        val order = path.orderData
        return if (TypeGroupChecker.isGroupTwoOrFive(order!!.serviceType)) {
            if (order.state == 3 && parseRemainingMillis(order.expectedArriveTime) <= 0) {
                order.expectedArriveTime
            } else if (order.state == 3) {
                if (path.isOrderStart) {
                    order.expectedArriveTime
                } else {
                    order.expectedReceiveTime
                }
            } else {
                order.expectedReceiveTime
            }
        } else if (TypeGroupChecker.isGroupOne(order.serviceType)) {
            order.expectedReceiveTime
        } else {
            ""
        }
    }

    /**
     * Parsed time minus AppUtils' server time, or 0 when the parse yields null.
     */
    private fun parseRemainingMillis(time: String?): Long {
        val date = DateUtil.parseDateOrNow(0, time, false)
        val serverTime = AppUtils.getServerTime(AppUtil.getBaseApplication(context))
        return if (date == null) 0 else date.time - serverTime
    }

    private fun updateTimeText(remaining: Long) {
        // Truncates toward zero, so remaining between -999 and -1 ms gives 0 seconds but still
        // takes the overdue branch.
        val seconds = (remaining / 1000).toInt()
        val currentOrder = currentPath!!.orderData
        var text: String
        var color: Int
        if (remaining >= 0) {
            val timeText = formatMinutesRounded(abs(seconds))
            color = R.color.text_Color_FF6900
            text =
                if (TypeGroupChecker.isGroupTwoOrFive(currentOrder!!.serviceType)) {
                    // In state 3 a path that is not the order's start shows the deadline formatted
                    // from the receive time instead of a countdown.
                    if (currentOrder.state == 3) {
                        if (currentPath != null && currentPath!!.isOrderStart) {
                            "取货剩余$timeText"
                        } else {
                            "需{" + DateUtil.formatTime(
                                4,
                                DateUtil.parseTimeMillis(0, currentOrder.expectedReceiveTime)
                            ) + "}前送达"
                        }
                    } else {
                        "送达剩余$timeText"
                    }
                } else if (TypeGroupChecker.isGroupOne(currentOrder.serviceType)) {
                    "送达剩余$timeText"
                } else {
                    ""
                }
        } else {
            val timeText = formatSeconds(abs(seconds))
            if (TypeGroupChecker.isGroupTwoOrFive(currentOrder!!.serviceType)) {
                if (currentOrder.state == 3) {
                    // The deadline text keeps FF6900 even when overdue; only a start path in state
                    // 3 shows pickup overdue in FF3826.
                    if (currentPath == null || !currentPath!!.isOrderStart) {
                        text =
                            "需{" + DateUtil.formatTime(
                                4,
                                DateUtil.parseTimeMillis(0, currentOrder.expectedReceiveTime)
                            ) + "}前送达"
                        color = R.color.text_Color_FF6900
                    } else {
                        text = "取货超时$timeText"
                        color = R.color.text_Color_FF3826
                    }
                } else {
                    text = "送达超时$timeText"
                    color = R.color.text_Color_FF3826
                }
            } else if (TypeGroupChecker.isGroupOne(currentOrder.serviceType)) {
                text = "送达超时$timeText"
                color = R.color.text_Color_FF3826
            } else {
                text = ""
                color = R.color.text_Color_FF3826
            }
        }
        setTextColor(ColorUtil.getColor(context, color))
        setText(
            SpanTextHelper.getSizedTextByDp(
                context,
                text,
                R.dimen.content_24sp,
                color,
                1
            )
        )
    }

    override fun onPathPlanTime(path: OrderListResponse.OrderPlanPath) {
        currentPath = path
        remainingMillis = parseRemainingMillis(getPathTimeText(path))
        updateTimeText(remainingMillis)
        base = SystemClock.elapsedRealtime()
        start()
    }

    /**
     * The callback runs on every tick with the current server time, with no throttle.
     */
    override fun onChronometerTick(chronometer: Chronometer) {
        val elapsed = SystemClock.elapsedRealtime() - base
        updateTimeText(remainingMillis - elapsed)
        if (callBack != null) {
            callBack!!.onTick(AppUtils.getServerTime(AppUtil.getBaseApplication(context)))
        }
    }
}
