/*
 * Shows a full-screen waiting state while a transfer order waits on the platform. A view animates
 * from the constructor on, and a Chronometer counts the remaining transfer seconds once bindModel
 * supplies them. The remaining time is copied into endTime, so the tick handler needs no order
 * reference; at zero it stops and fires the "transfer_order_time_end" intent. Taps on the
 * add-money and cancel views go to the LifecycleAware from setTransferOrderPageCallBack, and
 * stopAnimation ends both the animation and the countdown.
 */
package com.dradevio.baseorder.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.Chronometer
import android.widget.LinearLayout
import android.widget.TextView
import com.alvirel.common.DensityUtil
import com.milanix.beltanex.lib.util.DateUtils
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.R
import com.dradevio.net.driver.TransferOrderResponse.TransferOrder
import com.dradevio.util.SpanTextHelper
import app.order.listener.LifecycleAware

/**
 * 转单-平台等待
 * */
class TransferOrderPlatformView : LinearLayout, View.OnClickListener {

    /**
     * Kept so refreshWaitTime can hand a Context to AppUtils.startIntent and bindModel can hand
     * one to SpanTextHelper.
     */
    var mContext: Context? = null

    private var rotateView: View? = null
    private var addMoneyView: View? = null
    private var cancelView: View? = null
    private var moneyView: TextView? = null

    // 转单等待时间
    private var waitChronometer: Chronometer? = null

    private var marginPx = 0

    // 转单剩余时间（秒）
    private var endTime: Long = 0

    private var transferOrderPageCallBack: LifecycleAware? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        initView(context)
    }

    /**
     * Returning true claims every touch that reaches this view without a child consuming it, so
     * taps do not fall through to views behind it.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        //  消费所有触摸事件
        return true
    }


    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_transfer_order_wait, this)

        mContext = context

        val viewAnimation = AnimationUtils.loadAnimation(context, R.anim.transfer_order_wait_anim)
        // With LinearInterpolator the loaded animation progresses at a constant rate.
        viewAnimation.interpolator = LinearInterpolator()

        rotateView = findViewById(R.id.view_rotate)
        rotateView?.startAnimation(viewAnimation)

        addMoneyView = findViewById(R.id.tv_add_money)
        addMoneyView?.setOnClickListener(this)

        cancelView = findViewById(R.id.tv_cancel)
        cancelView?.setOnClickListener(this)

        moneyView = findViewById(R.id.tv_money)

        waitChronometer = findViewById(R.id.chronometer_wait)
        waitChronometer?.run {
            // Stopped until bindModel starts it, so the tick listener cannot run before endTime is
            // set from an order.
            stop()

            onChronometerTickListener = Chronometer.OnChronometerTickListener {
                refreshWaitTime(this@TransferOrderPlatformView, it)
            }
        }

        marginPx = DensityUtil.dp2px(context, 16f)
    }

    /**
     * 刷新转单等待时间
     */
    private fun refreshWaitTime(
        transferOrderFaceToFaceView: TransferOrderPlatformView,
        chronometer: Chronometer,
    ) {
        // 计算剩余时间
        val nowTime = SystemClock.elapsedRealtime()
        // Example: an endTime of 90 with 30,700 ms since the base gives 90 - 30 = 60 seconds left.
        val curWaitTime = transferOrderFaceToFaceView.endTime - ((nowTime - chronometer.base) / 1000)
        if (curWaitTime <= 0) {
            chronometer.stop()
            chronometer.text = "等待结束"
            val intent = Intent("transfer_order_time_end")
            AppUtils.startIntent(transferOrderFaceToFaceView.mContext, intent)
        } else {
            chronometer.text = "转单剩余时间 ${DateUtils.formatDuration(curWaitTime)}"
        }
    }

    /**
     * After this no tick runs, so the end intent is not sent unless bindModel starts the
     * chronometer again.
     */
    fun stopAnimation() {
        rotateView?.clearAnimation()
        waitChronometer?.stop()
    }

    fun bindModel(transferOrderInfo: TransferOrder) {
        endTime = transferOrderInfo.transferOrderRemainingTime
        waitChronometer?.base = SystemClock.elapsedRealtime()
        // 立即刷新一次
        val remianTime =  endTime - ((SystemClock.elapsedRealtime() - waitChronometer!!.base) / 1000)
        waitChronometer?.text = "转单剩余时间 ${DateUtils.formatDuration(remianTime)}"
        waitChronometer?.start()

        // The amount and its unit are wrapped in braces, the same form the face-to-face hint
        // passes to SpanTextHelper.
        val content = "已支付转单费{${transferOrderInfo.transferOrderPaidMoney} 元}"
        val priceText = SpanTextHelper.getSizedTextByDp(
            mContext,
            content,
            R.dimen.content_14sp,
            R.color.text_Color_333333,
            0
        )
        moneyView?.text = priceText

        // Shown only when needPayMoney equals 1; otherwise it is removed from the layout.
        addMoneyView?.visibility =
            if (transferOrderInfo.needPayMoney == 1) View.VISIBLE else View.GONE
    }

    fun setTransferOrderPageCallBack(callBack: LifecycleAware?) {
        this.transferOrderPageCallBack = callBack
    }

    /**
     * Both branches are no-ops until a callback is set; add-money calls onPause2 and cancel calls
     * onResume2.
     */
    override fun onClick(view: View) {
        if (view === addMoneyView) {
            transferOrderPageCallBack?.onPause2()
        } else if (view === cancelView) {
            transferOrderPageCallBack?.onResume2()
        }
    }

}
