/*
 * Shows a timing line for an order, either as a live countdown that turns into an overtime message
 * or as a fixed arrival summary. updateOrder stops any running count and stores the order. Then,
 * by orderType, it either arms the chronometer with a limit in seconds through startCountdown or
 * writes static styled text once. While running, each tick recomputes the remaining seconds from
 * base and limitSeconds and rebuilds the text from the stored order, so updateOrder must run
 * before the first tick. Normal text is orange, overtime text is red, and formatDuration renders
 * every duration.
 */
package com.dradevio.sendgetbuy.view

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.Chronometer
import com.milanix.beltanex.lib.util.DateUtils
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.send.R
import com.dradevio.system.app.UuApplication
import com.dradevio.util.SpanTextHelper

class OrderTimeoutChronometer : BaseOrderTimeoutChronometer, Chronometer.OnChronometerTickListener {

    /**
     * Last order passed to updateOrder; onChronometerTick dereferences it with !!, so ticks rely
     * on it having been set.
     */
    private var orderModel: OrderModel? = null
    private val application: UuApplication
    /**
     * Seconds allowed from the moment the countdown started; each tick subtracts the elapsed
     * seconds, and a negative result means overtime.
     */
    private var limitSeconds: Int = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        application = AppUtils.getBaseApplication(context)
        setOnChronometerTickListener(this)
    }

    /**
     * Styles text through the shared sized-text helper at the 18sp content dimension in the given
     * color.
     */
    private fun buildStyledText(text: String, colorId: Int): CharSequence {
        return SpanTextHelper.getSizedTextByDp(
            context, text, R.dimen.content_18sp,
            colorId, 0
        )
    }

    /**
     * limitSeconds is written before base and start() because the tick listener reads it as soon
     * as the chronometer runs. base is reset to now, so elapsed time counts from this call rather
     * than from any order time.
     */
    private fun startCountdown(diff: Int) {
        limitSeconds = diff
        base = SystemClock.elapsedRealtime()
        start()
    }

    override fun updateOrder(mOrderModel: OrderModel) {
        // Stopping first keeps ticks from an earlier countdown from overwriting the static text
        // that some branches write below; those branches leave the chronometer stopped.
        stop()
        this.orderModel = mOrderModel
        val orderStatus = mOrderModel.orderType
        // Filled only in the arrival branches, when the overtime is positive and below 604800
        // seconds, and then appended in red after the orange summary.
        var timeout = ""
        when (orderStatus) {
            3 -> {
                // The order's hint decides which time field is compared with countdownText to get
                // the limit.
                val diff = if (OrderTypeJudge.isOneFlag(mOrderModel.hint)) {
                    DateUtils.diffSeconds(mOrderModel.pickupAddress, mOrderModel.countdownText)
                } else {
                    DateUtils.diffSeconds(mOrderModel.distanceText, mOrderModel.countdownText)
                }
                startCountdown(diff)
            }
            4, 41, 42 -> {
                // With a photo pickup deadline, this state counts down to it; without one, it
                // shows a static arrival summary instead.
                if (hasFirstTime(mOrderModel)) {
                    startCountdown(
                        DateUtils.diffSeconds(mOrderModel.photoPickupDeadline, mOrderModel.countdownText)
                    )
                } else {
                    val workTime = DateUtils.diffSeconds(mOrderModel.arrivePickupTime, mOrderModel.acceptTime)
                    val timeoutTime = DateUtils.diffSeconds(mOrderModel.arrivePickupTime, mOrderModel.distanceText)
                    val isBuyOrder = OrderTypeJudge.isType1Or5(mOrderModel.sendType)
                    val orderType = if (isBuyOrder) "购买" else "取货"
                    val content = "已到达${orderType}地点，"
                    val content2: String

                    // Three outcomes: positive overtime below 604800 seconds gives the elapsed
                    // time plus a red overtime part, 604800 or more gives only a hurry-up message,
                    // and zero or less gives the elapsed time alone.
                    if (timeoutTime > 0) {
                        if (timeoutTime < 604800) {
                            content2 = "${content}耗时{${formatDuration(workTime)}}，"
                            timeout = "已超时{${formatDuration(timeoutTime)}}"
                        } else {
                            content2 = "${content}请抓紧时间${orderType}"
                        }
                    } else {
                        content2 = "${content}耗时{${formatDuration(workTime)}}"
                    }
                    setText(
                        buildStyledText(
                            content2, R.color.text_Color_FF6900
                        )
                    )

                    if (!TextUtils.isEmpty(timeout)) {
                        append(
                            buildStyledText(
                                timeout, R.color.text_Color_FF3826
                            )
                        )
                    }
                }
            }
            5 -> {
                // States 5 and 12 both count down from orderNo3 against countdownText; only their
                // tick text differs.
                val diff = DateUtils.diffSeconds(mOrderModel.orderNo3, mOrderModel.countdownText)
                startCountdown(diff)
            }
            6, 61, 62 -> {
                // A finish deadline is checked before the sendType test, and only orders failing
                // both fall through to the static summary.
                if (hasSecondTime(mOrderModel)) {
                    val diff = DateUtils.diffSeconds(mOrderModel.finishDeadline, mOrderModel.countdownText)
                    startCountdown(diff)
                } else if (OrderTypeJudge.isType18Alt(mOrderModel.sendType)) {
                    val diff = DateUtils.diffSeconds(mOrderModel.orderNo3, mOrderModel.countdownText)
                    startCountdown(diff)
                } else {
                    val workTime: Int = DateUtils.diffSeconds(mOrderModel.arriveReceiverTime, mOrderModel.pickupTime)
                    val timeoutTime: Int = DateUtils.diffSeconds(mOrderModel.arriveReceiverTime, mOrderModel.orderNo3)
                    val content: String
                    if (timeoutTime > 0) {
                        if (timeoutTime < 604800) {
                            content = "已到达收货地点，耗时{${formatDuration(workTime)}}，"
                            timeout = "已超时{${formatDuration(timeoutTime)}}"
                        } else {
                            content = "已到达收货地点，请将物品送到收货人手中"
                        }
                    } else {
                        content = "已到达收货地点，耗时{${formatDuration(workTime)}}"
                    }

                    setText(
                        buildStyledText(
                            content, R.color.text_Color_FF6900
                        )
                    )
                    if (!TextUtils.isEmpty(timeout)) {
                        append(buildStyledText(timeout, R.color.text_Color_FF3826))
                    }
                }
            }
            12 -> {
                val diff = DateUtils.diffSeconds(mOrderModel.orderNo3, mOrderModel.countdownText)
                startCountdown(diff)
            }
            13 -> {
                // Same three-way split as the receiver arrival case, using arriveReturnTime
                // against pickupTime and orderNo3.
                val backTime: Int = DateUtils.diffSeconds(mOrderModel.arriveReturnTime, mOrderModel.pickupTime)
                val theForthTime = DateUtils.diffSeconds(mOrderModel.arriveReturnTime, mOrderModel.orderNo3)
                val msg: String
                if (theForthTime > 0) {
                    if (theForthTime < 604800) {
                        msg = "已到达返程地点，耗时{${formatDuration(backTime)}}，"
                        timeout = "已超时{${formatDuration(theForthTime)}}"
                    } else {
                        msg = "已到达返程地点，请将物品送到返程收货人手中"
                    }
                } else {
                    msg = "已到达返程地点，耗时{${formatDuration(backTime)}}"
                }

                setText(buildStyledText(msg, R.color.text_Color_FF6900))
                if (!TextUtils.isEmpty(timeout)) {
                    append(buildStyledText(timeout, R.color.text_Color_FF3826))
                }
            }
        }
    }

    /**
     * Recomputes from base on every tick rather than keeping a counter. For example, limitSeconds
     * 90 with 30 s since base gives 60 remaining. At 91 s the result is -1, which switches to the
     * red overtime text with extraTime 1.
     */
    override fun onChronometerTick(chronometer: Chronometer) {
        val passedSeconds =
            ((SystemClock.elapsedRealtime() - base) / 1000).toInt()
        val remainingSeconds = limitSeconds - passedSeconds

        val displayText: CharSequence
        val orderStatus = orderModel!!.orderType
        val sendType = orderModel!!.sendType
        val isBuy = OrderTypeJudge.isType1Or5(sendType)
        val langArrive = resources.getString(R.string.remaining)

        // Zero remaining still counts as on time. States with no matching branch, or whose
        // deadline field is empty, produce an empty string and so blank the view.
        if (remainingSeconds >= 0) {
            // 剩余时间
            val leftTimeStr: String
            when (orderStatus) {
                3 -> {
                    leftTimeStr =
                        if (OrderTypeJudge.isOneFlag(orderModel!!.hint)) {
                            "请于{${DateUtils.formatRelativeDate(orderModel!!.countdownText, orderModel!!.pickupAddress)}}到达${if (isBuy) "购买" else "取货"}地点，剩余时间{" + formatDuration(remainingSeconds) + "}"
                        } else {
                            "$langArrive${formatDuration(remainingSeconds)}}到达${if (isBuy) "购买" else "取货"}地点"
                        }
                }
                4, 41, 42 -> {
                    leftTimeStr =
                        if (hasFirstTime(orderModel)) {
                            "$langArrive${formatDuration(remainingSeconds)}}拍照取货"
                        } else ""
                }
                5 -> {
                    leftTimeStr =
                        if (OrderTypeJudge.isType18Alt(sendType)) "$langArrive${formatDuration(remainingSeconds)}}到达返程地点" else "$langArrive${formatDuration(remainingSeconds)}}送达"
                }
                6, 61, 62 -> {
                    leftTimeStr =
                        if (hasSecondTime(orderModel)) {
                            "$langArrive${formatDuration(remainingSeconds)}}完成订单"
                        } else {
                            if (OrderTypeJudge.isType18Alt(sendType)) "$langArrive${formatDuration(remainingSeconds)}}到达返程地点" else ""
                        }
                }
                12 -> {
                    leftTimeStr = "$langArrive${formatDuration(remainingSeconds)}}到达返程地点"
                }
                else -> {
                    leftTimeStr = ""
                }
            }

            displayText = buildStyledText(
                leftTimeStr, R.color.text_Color_FF6900
            )
        } else {
            // 已经超时
            val extraTime = Math.abs(remainingSeconds)

            val overTimeStr: String
            when (orderStatus) {
                3 -> {
                    overTimeStr =
                        if (extraTime < 604800) {
                            if (isBuy) "购买超时{${formatDuration(extraTime)}}" else "取货超时{${formatDuration(extraTime)}}"
                        } else {
                            "路上有状况，请主动联系客户说明情况"
                        }
                }
                4, 41, 42 -> {
                    overTimeStr =
                        if (hasFirstTime(orderModel)) {
                            if (extraTime < 604800) {
                                "拍照取货超时{${formatDuration(extraTime)}}"
                            } else {
                                "请抓紧时间完成拍照取货"
                            }
                        } else ""
                }
                5 -> {
                    overTimeStr =
                        if (extraTime < 604800) {
                            if (OrderTypeJudge.isType18Alt(sendType)) {
                                "到达返程地点超时{${formatDuration(extraTime)}}"
                            } else {
                                "送达超时{${formatDuration(extraTime)}}"
                            }
                        } else {
                            "路上有状况，请主动联系客户说明情况"
                        }
                }
                6, 61, 62 -> {
                    overTimeStr =
                        if (hasSecondTime(orderModel)) {
                            if (extraTime < 604800) {
                                "完成订单超时{${formatDuration(extraTime)}}"
                            } else {
                                "已到达收货地点，请抓紧时间完成订单"
                            }
                        } else {
                            // For the 6, 61 and 62 states without a finish deadline, only a
                            // sendType matched by isType18Alt gets overtime text; every other
                            // sendType gets an empty string.
                            if (OrderTypeJudge.isType18Alt(sendType)) if (extraTime < 604800) "到达返程地点超时{${formatDuration(extraTime)}}" else "请尽快将物品送到返程收货人手中" else ""
                        }
                }
                12 -> {
                    overTimeStr =
                        if (extraTime < 604800) "到达返程地点超时{${formatDuration(extraTime)}}" else "请尽快将物品送到返程收货人手中"
                }
                else -> {
                    overTimeStr = ""
                }
            }

            displayText = buildStyledText(
                overTimeStr, R.color.text_Color_FF3826
            )
        }

        setText(displayText)
    }

    companion object {

        /**
         * Left-pads values below 10 with a zero, so 5 becomes "05" and 12 stays "12".
         */
        private fun padTwoDigits(number: Int): String {
            return (if (number >= 10) "" else "0") + number
        }

        /**
         * 时间格式化（a天b小时c分d秒，b小时c分d秒，c分d秒）
         */
        private fun formatDuration(seconds: Int): String {
            // Days appear only from 24 hours up, and hours only from one hour up; minutes and
            // seconds are always shown. For example, 3725 gives 01小时02分05秒 and 90061 gives
            // 1天01小时01分01秒. The day count itself is not padded.
            val totalMinutes = seconds / 60
            val totalHours = totalMinutes / 60
            val totalDays = totalHours / 24
            val remainingHours = totalHours % 24

            val result = StringBuilder()

            if (totalDays > 0) {
                result.append(totalDays).append("天")
                result.append(padTwoDigits(remainingHours)).append("小时")
            } else if (totalHours > 0) {
                result.append(padTwoDigits(totalHours)).append("小时")
            }

            result.append(padTwoDigits(totalMinutes % 60)).append("分")
            result.append(padTwoDigits(seconds % 60)).append("秒")

            return result.toString()
        }

        /**
         * True when the order has a photo pickup deadline; for the 4, 41 and 42 states it selects
         * the countdown over the static summary, both in updateOrder and on each tick.
         */
        private fun hasFirstTime(orderModel: OrderModel?): Boolean {
            return orderModel != null && !TextUtils.isEmpty(orderModel.photoPickupDeadline)
        }

        /**
         * Same test on finishDeadline, used for the 6, 61 and 62 states.
         */
        private fun hasSecondTime(orderModel: OrderModel?): Boolean {
            return orderModel != null && !TextUtils.isEmpty(orderModel.finishDeadline)
        }
    }
}
