/*
 * Shows the service countdown for an order in service and reports when the service is nearly over
 * or has run over. setViewData reads count and seconds. Count 6 starts the countdown view in mode
 * 1 for non-negative seconds, or in mode 2 with the absolute value for negative seconds. Count 5
 * only displays the seconds. Alerts from the countdown view come back through
 * startCountDownWithCallback into onServiceEnding and onOvertime, which update the texts before
 * forwarding to timerListener. A separate underlined add-time hint, shown when index is positive,
 * forwards its clicks to addTimeClickListener.
 */
package com.dradevio.waithelp.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import callback.ClickCallback
import callback.WaitOrderStateListener
import com.alvirel.common.span.UnderLineSpanUtils.UnderLineBuilder
import com.dradevio.util.SpanTextHelper
import com.dradevio.wait.R
import com.dradevio.waithelp.bean.WaitOrderDetailBean
import kotlin.math.abs

/**
 * 排队 已接订单 服务中 计时view
 */
class WaitOrderInServiceTimerView : LinearLayout {
    /**
     * 标题
     */
    private var titleView: TextView? = null

    /**
     * 倒计时
     */
    private var countDownView: ServiceCountDownTimerView? = null

    /**
     * 底部说明
     */
    private var contentView: TextView? = null

    /**
     * 加时说明
     */
    private var increaseHintView: TextView? = null

    /**
     * 服务即将结束和超时回调
     */
    private var timerListener: WaitOrderStateListener? = null
    private var orderData: WaitOrderDetailBean? = null

    private var addTimeClickListener: ClickCallback? = null

    /**
     * 服务即将结束提醒的时间（分钟）
     */
    private val overtimeMinutes: Int = 10

    constructor(context: Context?) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Inflates the layout and caches the child views; every helper below checks its view for
        // null before using it.
        initViews(context)
        orientation = VERTICAL
    }

    private fun initViews(context: Context) {
        inflate(context, R.layout.view_in_service_timer, this)
        titleView = findViewById(R.id.tv_count_timer_title)
        countDownView = findViewById(R.id.service_count_down)
        contentView = findViewById(R.id.tv_count_timer_content)
        increaseHintView = findViewById(R.id.tv_increased_time_hint)
        // Clicks on the add-time hint are forwarded to addTimeClickListener; they are dropped
        // while none is set.
        increaseHintView?.setOnClickListener({ view: View ->
            this@WaitOrderInServiceTimerView.onIncreaseHintClick(view)
        })
    }

    /**
     * 加时文案点击事件
     */
    private fun onIncreaseHintClick(view: View?) {
        if (addTimeClickListener != null) {
            addTimeClickListener!!.onClick()
        }
    }

    /**
     * 设置时间
     */
    private fun setCountTimeText(time: Int) {
        if (countDownView != null) {
            countDownView!!.showTime(time)
        }
    }

    /**
     * 设置标题
     */
    private fun setTitleText(title: String) {
        if (titleView != null) {
            titleView!!.text = title
        }
    }

    /**
     * 设置说明文字
     */
    private fun setContentText(content: String, isOvertime: Boolean) {
        if (contentView != null) {
            contentView!!.text = content
            // Both branches set a color, so text shown after an overtime returns to the normal
            // grey on the next non-overtime update.
            if (isOvertime) {
                //超时提醒显示红色
                contentView!!.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.text_Color_FF3826
                    )
                )
            } else {
                contentView!!.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.text_Color_666666
                    )
                )
            }
        }
    }

    /**
     * 启动倒计时
     */
    private fun startCountDown(time: Int, type: Int) {
        if (countDownView != null) {
            countDownView!!.startCountDown(time, type)
        }
    }

    /**
     * 设置倒计时提醒回调
     */
    private fun startCountDownWithCallback() {
        // The alert threshold is overtimeMinutes * 60 = 600 seconds. The callbacks go to this
        // view's own handlers, so the texts change before timerListener is told.
        countDownView?.setAlertListener(object : WaitOrderStateListener {
            override fun onOvertime() {
                this@WaitOrderInServiceTimerView.onOvertime()
            }

            override fun onServiceEnding() {
                this@WaitOrderInServiceTimerView.onServiceEnding()
            }
        }, overtimeMinutes * 60)
    }

    fun setWaitOrderTimeListener(timerListener: WaitOrderStateListener?) {
        this.timerListener = timerListener
    }

    fun setViewData(detailBean: WaitOrderDetailBean?) {
        this.orderData = detailBean

        if (detailBean == null) return

        // Count 6 runs a live timer. Count 5 only shows the seconds without starting one. Any
        // other count leaves the timer texts as they were and only updates the add-time hint
        // below.
        if (detailBean.count == 6) {
            //服务中
            val time = detailBean.seconds
            // Non-negative seconds mean time is left; negative seconds are passed to mode 2 as
            // their absolute value, so -90 becomes 90.
            if (time >= 0) {
                //计时 倒计时
                startCountDown(time, 1)
                setTitleText("服务倒计时")
                setContentText("服务倒计时", false)
                // At or below 600 seconds the ending message shows at once; for example, 300 shows
                // it immediately, while 900 shows the keep-phone-on message until the alert fires.
                if (time <= (overtimeMinutes * 60)) {
                    //显示服务即将结束
                    setContentText("服务即将结束，请提前通知客户按时交接", false)
                } else {
                    //显示剩余服务时长
                    setContentText("请保持电话畅通，如有状况请提前告知用户", false)
                }
                //启动倒计时
                startCountDownWithCallback()
            } else {
                //计时 超时倒计时
                startCountDown(abs(time), 2)
                setTitleText("超时服务")
                setContentText("已超时，请提前通知用户续费延长服务时间", true)
            }
        } else if (detailBean.count == 5) {
            setTitleText("服务倒计时")
            setCountTimeText(detailBean.seconds)
            setContentText("服务开始前，请点击开始服务按钮进行计时", false)
        }
        //设置加时文案
        if (increaseHintView != null) {
            // The hint is built and shown only when index is above 0.
            if (detailBean.index > 0) {
                //加时文案
                val builder: UnderLineBuilder =
                    UnderLineBuilder().setColorRes(
                        R.color.text_Color_FF8B03
                    )
                val text: CharSequence = SpanTextHelper.getUnderLineText(
                    context,
                    "{用户已加价延长服务时间}",
                    builder
                )
                increaseHintView!!.text = text
                increaseHintView!!.visibility = VISIBLE
            } else {
                // INVISIBLE keeps the hint's space in the layout, so the surrounding views do not
                // shift when it appears.
                increaseHintView!!.visibility = INVISIBLE
            }
        }
    }

    /**
     * 服务即将结束
     */
    private fun onServiceEnding() {
        // Sets the same text that setViewData shows directly when 600 seconds or fewer are left.
        setContentText("服务即将结束，请提前通知客户按时交接", false)
        if (timerListener != null) {
            timerListener!!.onServiceEnding()
        }
    }

    /**
     * 服务超时
     */
    private fun onOvertime() {
        // Switches to the same title and red text that setViewData uses for negative seconds.
        setTitleText("超时服务")
        setContentText("已超时，请提前通知用户续费延长服务时间", true)
        if (timerListener != null) {
            timerListener!!.onOvertime()
        }
    }

    fun setAddTimeTextClickCallBack(addTimeClickListener: ClickCallback?) {
        this.addTimeClickListener = addTimeClickListener
    }
}
