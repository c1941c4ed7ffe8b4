/*
 * Shows a live countdown to an order's deadline and, once the deadline passes, how long the order
 * is overdue, as a bold styled title with an optional grey subtitle line. updateOrder stops the
 * clock, stores the order, and works out the total seconds with DateUtils.diffSeconds from two
 * model fields chosen by orderType. It then restarts the clock with base set to now. On each tick,
 * onChronometerTick subtracts the whole elapsed seconds from that total and picks the text by sign
 * and order type: orange while time remains and red once overdue. The companion helpers turn
 * second counts into minute and second text.
 */
package com.dradevio.sendgetbuy.view

import android.content.Context
import android.graphics.Typeface
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.widget.Chronometer
import com.milanix.beltanex.lib.util.DateUtils
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.send.R
import com.dradevio.system.app.UuApplication
import com.dradevio.util.DateUtil
import com.dradevio.util.SpanTextHelper
import kotlin.math.abs

/**
 * The view is its own tick listener, so every tick replaces the text the Chronometer would
 * normally show.
 */
class OrderTimeoutChronometer_New : BaseOrderTimeoutChronometer,
    Chronometer.OnChronometerTickListener {
    private var orderModel: OrderModel? = null
    /**
     * Total seconds of the current countdown, written only by startCountdown.
     */
    private var timeoutSeconds = 0
    private val application: UuApplication

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        application = AppUtils.getUuApplication(context)
        setOnChronometerTickListener(this)
    }

    private fun buildStyledText(text: String, colorResId: Int): CharSequence {
        return SpanTextHelper.getSizedTextByDp(
            context,
            text,
            R.dimen.content_16sp,
            colorResId,
            1
        )
    }

    /**
     * Resetting base to now makes elapsed start from zero, so the deadline is measured from the
     * moment updateOrder runs.
     */
    private fun startCountdown(totalSeconds: Int) {
        timeoutSeconds = totalSeconds
        base = SystemClock.elapsedRealtime()
        start()
    }

    override fun updateOrder(orderModel: OrderModel) {
        // Order types not listed below never reach startCountdown, so the clock stays stopped and
        // keeps showing the last text it set.
        stop()
        this.orderModel = orderModel
        // Type 3 picks its start field by isOneFlag(hint); the other listed types always diff
        // orderNo3 against countdownText.
        when (orderModel.orderType) {
            3 -> {
                val seconds =
                    if (OrderTypeJudge.isOneFlag(orderModel.hint)) DateUtils.diffSeconds(
                        orderModel.pickupAddress,
                        orderModel.countdownText
                    ) else DateUtils.diffSeconds(
                        orderModel.distanceText,
                        orderModel.countdownText
                    )
                startCountdown(seconds)
            }

            5, 6, 4, 41, 42, 61, 62 -> startCountdown(
                DateUtils.diffSeconds(
                    orderModel.orderNo3,
                    orderModel.countdownText
                )
            )
        }
    }

    override fun onChronometerTick(chronometer: Chronometer) {
        // Whole seconds since base, truncated; for example, 2500 ms after base this gives 2.
        val elapsed = ((SystemClock.elapsedRealtime() - base) / 1000).toInt()
        // Example: timeoutSeconds 300 with elapsed 125 leaves 175, which formatRoughMinutes
        // renders as 3分钟.
        val remaining = timeoutSeconds - elapsed
        val title: String
        var subtitle: String
        val titleColorResId: Int
        if (remaining >= 0) {
            titleColorResId = R.color.text_Color_FF6900
            subtitle = ""
            // Ticks only begin through startCountdown, which updateOrder calls after storing
            // orderModel, so the non-null assertion holds for those ticks.
            when (orderModel!!.orderType) {
                5, 6, 4, 41, 42, 61, 62 -> title =
                    "{" + formatRoughMinutes(remaining) + "}内送达"

                3 -> {
                    // With the flag set, the title shows a formatted date built from countdownText
                    // and pickupAddress instead of the remaining time.
                    title = if (OrderTypeJudge.isOneFlag(orderModel!!.hint)) {
                        "请于{" + DateUtils.formatRelativeDate(
                            orderModel!!.countdownText,
                            orderModel!!.pickupAddress
                        ) + "}前往取货地点"
                    } else {
                        "{" + formatRoughMinutes(remaining) + "}内到达取货"
                    }
                    subtitle = buildDeliveryHint(orderModel)
                }

                else -> title = ""
            }
        } else {
            titleColorResId = R.color.text_Color_FF3826
            subtitle = ""
            // Example: remaining -75 gives 75, shown as 1分15秒.
            val elapsedOverdue = abs(remaining)
            // Overdue by a week or more: show the generic hint instead of the overdue time
            when (orderModel!!.orderType) {
                // 604800 is 7 × 24 × 3600 seconds.
                5, 6, 4, 41, 42, 61, 62 -> title = if (elapsedOverdue < 604800) {
                    "送达超时{" + formatMinutesSeconds(elapsedOverdue) + "}"
                } else {
                    "路上有状况，请主动联系客户说明情况"
                }

                // Only the under-a-week branch sets the delivery-hint subtitle; past that, the
                // subtitle stays empty.
                3 -> if (elapsedOverdue < 604800) {
                    subtitle = buildDeliveryHint(orderModel)
                    title = "取货超时{" + formatMinutesSeconds(elapsedOverdue) + "}"
                } else {
                    title = "路上有状况，请主动联系客户说明情况"
                }

                else -> title = ""
            }
        }
        val text =
            SpannableStringBuilder(buildStyledText(title, titleColorResId))
        // The whole title is bold.
        text.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // setText replaces the whole display, so the subtitle has to be appended again on every
        // tick.
        setText(text)
        // The subtitle goes on a second line at 14sp in grey and is passed 0 as the last style
        // argument, where the title passes 1.
        if (!TextUtils.isEmpty(subtitle)) {
            val sub = SpanTextHelper.getSizedTextByDp(
                context,
                "{$subtitle}",
                R.dimen.content_14sp,
                R.color.text_Color_666666,
                0
            )
            append("\n")
            append(sub)
        }
    }

    companion object TimeText {
        /**
         * Example: 7 becomes "07" and 12 stays "12".
         */
        private fun padTwoDigits(number: Int): String {
            val prefix = if (number >= 10) "" else "0"
            return prefix + number
        }

        /**
         * Example: 75 gives 1分15秒 and 42 gives 42秒.
         */
        private fun formatMinutesSeconds(totalSeconds: Int): String {
            val minutes = totalSeconds / 60
            val seconds = totalSeconds % 60
            return if (minutes >= 1) {
                minutes.toString() + "分" + seconds + "秒"
            } else {
                seconds.toString() + "秒"
            }
        }

        /**
         * Rounds up only when the leftover seconds exceed 1: 61 gives 1分钟, 62 gives 2分钟, and
         * anything under a minute stays in seconds.
         */
        private fun formatRoughMinutes(totalSeconds: Int): String {
            val minutes = totalSeconds / 60
            val seconds = totalSeconds % 60
            return if (minutes >= 1) {
                (if (seconds > 1) minutes + 1 else minutes).toString() + "分钟"
            } else {
                seconds.toString() + "秒"
            }
        }

        /**
         * Example: 90061 gives 1天01小时01分01秒, and 3725 gives 01小时02分05秒; under an hour only minutes
         * and seconds appear.
         */
        private fun formatDuration(totalSeconds: Int): String {
            val minuteRemainder = totalSeconds / 60 % 60
            val hourRemainder = totalSeconds / 60 / 60 % 24
            val dayValue = totalSeconds / 60 / 60 / 24
            val builder = StringBuilder()
            if (dayValue > 0) {
                builder.append(dayValue)
                builder.append("天")
                builder.append(padTwoDigits(hourRemainder))
                builder.append("小时")
            } else if (totalSeconds / 60 / 60 > 0) {
                builder.append(padTwoDigits(totalSeconds / 60 / 60))
                builder.append("小时")
            }
            builder.append(padTwoDigits(minuteRemainder))
            builder.append("分")
            builder.append(padTwoDigits(totalSeconds % 60))
            builder.append("秒")
            return builder.toString()
        }

        /**
         * Returns an empty string when the model is null or orderNo3 is empty; otherwise it parses
         * orderNo3 and formats it into the 需…前送达 hint.
         */
        private fun buildDeliveryHint(orderModel: OrderModel?): String {
            return if (orderModel != null && !TextUtils.isEmpty(orderModel.orderNo3)) {
                "需" + DateUtil.formatTime(
                    4,
                    DateUtil.parseTimeMillis(0, orderModel.orderNo3)
                ) + "前送达"
            } else {
                ""
            }
        }
    }
}
