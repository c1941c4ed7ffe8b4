/*
 * Counts time for an order inside a Chronometer. bindOrder stores the order, looks up its
 * WorkerConfig in the application's order cache, resets the base and starts the chronometer. Every
 * tick then recomputes a seconds value from the order's fields and shows it through formatTime.
 * For orderType 41 and 61 the value is only displayed; for 4 and 6 it is a free-wait allowance
 * counting down, which stops the chronometer and calls the OnTimeoutListener at zero. bindOrder
 * must run before the chronometer starts, because the tick handler dereferences the stored order
 * with !!.
 */
package com.dradevio.baseorder.view

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.widget.Chronometer
import com.milanix.beltanex.lib.util.DateUtils
import com.milanix.beltanex.worker.acom.WorkerConfig
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils

/*
 * 等待费自定义Chronometer
 */
class WaitFeeChronometer /**
 * 构造方法
 *
 * @param context 上下文
 * @param attrs   属性设置
 */
(context: Context?, attrs: AttributeSet?) : Chronometer(context, attrs),
    Chronometer.OnChronometerTickListener {
    private var orderModel: OrderModel? = null
    private var orderConfig: WorkerConfig? = null

    init {
        setOnChronometerTickListener(this)
    }

    private fun formatSecond(second: Int): String {
        // Pads one-digit values with a leading zero, so 7 becomes "07"; values of 100 or more come
        // out with three digits.
        val leftZero = if (second >= 10) "" else "0"
        return leftZero + second
    }

    // 将剩余秒数格式成 时分秒
    fun formatTime(seconds: Long): String {
        var seconds = seconds
        // Negative input is clamped to zero, so an overrun shows 00:00 rather than negative
        // fields.
        if (seconds < 0) {
            seconds = 0
        }
        //获取剩余秒数
        val minute = seconds / 60 % 60
        val second = seconds % 60

        // 不足 1 小时时，展示 MM:SS
        if (seconds < 60 * 60) {
            // Example: 125 seconds gives minute 2 and second 5, shown as "02:05"; 3725 seconds
            // passes this check and becomes "01:02:05".
            return "${formatSecond(minute.toInt())}:${formatSecond(second.toInt())}"
        }
        // 满 1 小时时，展示 HH:MM:SS
        // 获取相差小时数
        val hour = seconds / 3600
        return "${formatSecond(hour.toInt())}:${formatSecond(minute.toInt())}:${formatSecond(second.toInt())}"
    }

    fun bindOrder(orderModel: OrderModel) {
        this.orderModel = orderModel
        // The config is looked up once per bind from remark2 and estimatedTime; states 4 and 6
        // need it to be non-null.
        orderConfig = AppUtils.getUuApplication(context).orderCache.getItemRules(orderModel.remark2, orderModel.estimatedTime)
        base = SystemClock.elapsedRealtime()
        start()
    }

    override fun onChronometerTick(chronometer: Chronometer) {
        val orderModel = orderModel!!
        // 等待时间
        val orderState = orderModel.orderType
        val curTime = orderModel.countdownText
        var lastSeconds: Long = 0
        when (orderState) {
            41 -> {
                lastSeconds = DateUtils.diffSeconds(curTime, orderModel.startCity).toLong()
            }
            61 -> {
                lastSeconds = DateUtils.diffSeconds(curTime, orderModel.goodsTypeName).toLong()
            }
            4 -> {
                val needWaitTime = orderConfig!!.state5WaitMoneyFreeMinute
                val stateEndTime = orderModel.orderAmount
                // The allowance in seconds minus the DateUtils.diffSeconds count between
                // countdownText and orderAmount. With 5 free minutes and a count of 120, this
                // leaves 180, shown as "03:00".
                lastSeconds = (needWaitTime * 60).toLong() - DateUtils.diffSeconds(curTime, stateEndTime)
            }
            6 -> {
                val needWaitTime = orderConfig!!.state10WaitMoneyFreeMinute
                val stateEndTime = orderModel.orderType2
                lastSeconds = (needWaitTime * 60).toLong() - DateUtils.diffSeconds(curTime, stateEndTime)
            }
        }
        when {
            // Any other orderType leaves lastSeconds at 0 and the text unchanged.
            orderState == 41 ||
                    orderState == 61 -> {
                text = formatTime(lastSeconds)
            }
            orderState == 4 ||
                    orderState == 6 -> {
                text = formatTime(lastSeconds)
                if (lastSeconds <= 0) {
                    // Stopping first means onTimeout is called once per start, because no further
                    // tick runs after it.
                    stop()
                    callBack?.onTimeout()
                }
            }
        }
    }

    private var callBack: OnTimeoutListener? = null

    fun setCallBack(callBack: OnTimeoutListener?) {
        this.callBack = callBack
    }

    interface OnTimeoutListener {
        /**
         * 等待时长超时
         */
        fun onTimeout()

    }

}
