/*
 * Chronometer that shows a minute countdown, or an overdue count, for the order in the current
 * planned path. onPathPlanTime picks one expected-time string from the order by service-type
 * group, state and whether the path is the order's start. It turns that string into milliseconds
 * left against the server clock and restarts from now. Each tick subtracts the elapsed time from
 * that stored value, redraws the text, and calls the inherited callBack about once a minute and
 * again near the deadline.
 */
package com.milanix.beltanex.worker.view

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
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
import kotlin.math.ceil

class PathPlanTimeChronometer : BasePathPlanTimeChronometer,
    Chronometer.OnChronometerTickListener {
    //最后一次刷新订单时间
    private var lastRefreshTime: Long = 0
    /**
     * Milliseconds left when onPathPlanTime ran, negative once the chosen time has passed; ticks
     * subtract elapsed time from it rather than changing it.
     */
    private var remainingMillis: Long = 0
    /**
     * Set before the first redraw in onPathPlanTime; refreshTimeText dereferences it with !!.
     */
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
     * For group two or five, a start path uses the arrive time in state 3 or the photo time in
     * states 4, 41, 42 and 43, and any other path uses the finish time in state 5 or the receive
     * time in states 6, 61, 62 and 63. Group one prefers the photo or receive time and falls back
     * to the finish time. Every unmatched case, including an empty photo or receive time in group
     * two or five, returns the empty string.
     */
    private fun pickTimeText(path: OrderListResponse.OrderPlanPath): String? {
        val order = path.orderData
        if (TypeGroupChecker.isGroupTwoOrFive(order!!.serviceType)) {
            if (path.isOrderStart) {
                when (order.state) {
                    3 -> return order.expectedArriveTime
                    4, 41, 42, 43 -> if (!TextUtils.isEmpty(
                            order.expectedPhotoTime
                        )
                    ) {
                        return order.expectedPhotoTime
                    }
                }
            } else {
                when (order.state) {
                    5 -> return order.expectedFinishTime
                    6, 61, 62, 63 -> if (!TextUtils.isEmpty(
                            order.expectedReceiveTime
                        )
                    ) {
                        return order.expectedReceiveTime
                    }
                }
            }
        } else if (TypeGroupChecker.isGroupOne(
                order.serviceType
            )
        ) {
            return when (order.state) {
                4, 41, 42, 43 -> if (!TextUtils.isEmpty(
                        order.expectedPhotoTime
                    )
                ) {
                    order.expectedPhotoTime
                } else {
                    order.expectedFinishTime
                }
                6, 61, 62, 63 -> if (!TextUtils.isEmpty(
                        order.expectedReceiveTime
                    )
                ) {
                    order.expectedReceiveTime
                } else {
                    order.expectedFinishTime
                }
                else -> order.expectedFinishTime
            }
        }
        return ""
    }

    /**
     * Parsed time minus AppUtils' server time, so a past time is negative, and a null parse yields
     * 0.
     */
    private fun parseRemainingMillis(time: String?): Long {
        val date = DateUtil.parseDateOrNow(0, time, false)
        val serverTime = AppUtils.getServerTime(AppUtil.getBaseApplication(context))
        return if (date == null) 0 else date.time - serverTime
    }

    private fun refreshTimeText(remaining: Long) {
        // remaining / 1000 / 60 is Long division, so it already truncates toward zero, and ceil(n
        // - 0.5) returns the same whole n. For -150000 ms: -150 s, then -2 min, abs 2, ceil(1.5) =
        // 2, shown as 2 minutes overdue.
        val minutes = ceil(abs((remaining / 1000 / 60).toDouble()) - 0.5).toInt()
        var text: String?
        var color: Int
        val order = currentPath!!.orderData
        // Group two or five always shows a count, in FF3826 once remaining is negative and FF8B03
        // otherwise.
        if (TypeGroupChecker.isGroupTwoOrFive(order!!.serviceType)) {
            if (remaining < 0) {
                text = "超时{$minutes}分钟"
                color = R.color.text_Color_FF3826
            } else {
                text = "剩余{$minutes}分钟"
                color = R.color.text_Color_FF8B03
            }
        } else if (TypeGroupChecker.isGroupOne(
                currentPath!!.orderData!!.serviceType
            )
        ) {
            val currentOrder = currentPath!!.orderData
            color = R.color.text_Color_FF8B03
            if (remaining < 0) {
                text = "超时{$minutes}分钟"
                color = R.color.text_Color_FF3826
            } else {
                // Group one shows a minute count only when a photo or receive time exists for the
                // state; otherwise it shows the latest delivery time from expectedFinishTime, even
                // while time remains.
                text =
                    when (currentOrder!!.state) {
                        4, 41, 42, 43 -> if (!TextUtils.isEmpty(
                                currentOrder.expectedPhotoTime
                            )
                        ) {
                            "剩余{$minutes}分钟"
                        } else {
                            "最晚{" + DateUtil.formatTime(
                                4,
                                DateUtil.parseTimeMillis(0, currentPath!!.orderData!!.expectedFinishTime)
                            ) + "}送达"
                        }
                        6, 61, 62, 63 -> if (!TextUtils.isEmpty(
                                currentOrder.expectedReceiveTime
                            )
                        ) {
                            "剩余{$minutes}分钟"
                        } else {
                            "最晚{" + DateUtil.formatTime(4, DateUtil.parseTimeMillis(0, currentPath!!.orderData!!.expectedFinishTime)) + "}送达"
                        }
                        else -> "最晚{" + DateUtil.formatTime(
                            4,
                            DateUtil.parseTimeMillis(0, currentPath!!.orderData!!.expectedFinishTime)
                        ) + "}送达"
                    }
            }
        } else {
            text = ""
            color = R.color.text_Color_FF8B03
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

    /**
     * lastRefreshTime and base are both set to elapsedRealtime, so the elapsed time and the minute
     * throttle both restart from zero for the new path.
     */
    override fun onPathPlanTime(path: OrderListResponse.OrderPlanPath) {
        currentPath = path
        remainingMillis = parseRemainingMillis(pickTimeText(path))
        refreshTimeText(remainingMillis)
        lastRefreshTime = SystemClock.elapsedRealtime()
        base = SystemClock.elapsedRealtime()
        start()
    }

    override fun onChronometerTick(chronometer: Chronometer) {
        val now = SystemClock.elapsedRealtime()
        // Limits this callback to once per 60 seconds of elapsedRealtime.
        if (now - lastRefreshTime > 60 * 1000) {
            lastRefreshTime = now
            if (callBack != null) {
                callBack!!.onTick(AppUtils.getServerTime(AppUtil.getBaseApplication(context)))
            }
        }
        val elapsed = now - base
        val remaining = remainingMillis - elapsed
        refreshTimeText(remaining)
        if (callBack != null) {
            // Integer division makes this true for remaining from -1999 to 1999 ms, so the
            // callback can fire on several ticks around the deadline; for example, 1500 ms gives 1
            // and -900 ms gives 0.
            if (Math.abs(remaining / 1000L) <= 1) {
                callBack!!.onTick(AppUtils.getServerTime(AppUtil.getBaseApplication(context)))
            }
        }
    }
}
