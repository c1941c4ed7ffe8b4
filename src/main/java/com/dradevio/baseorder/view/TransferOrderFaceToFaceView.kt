/*
 * Shows a transfer order that is handed over in person. The constructor inflates the layout once,
 * and bindModel fills in the type, price, distance, addresses and a QR image. A Chronometer counts
 * down the transfer time. bindModel stores the order and starts the chronometer; each tick reads
 * the stored order to recompute the remaining seconds, and at zero it stops and fires the
 * "transfer_order_time_end" intent. Taps on the cancel and add-money views go to the
 * LifecycleAware set through setTransferOrderPageCallBack, so the buttons do nothing until that
 * callback is set.
 */
package com.dradevio.baseorder.view

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.beltanex.lib.util.DateUtils
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.R
import com.dradevio.baseorder.utils.OrderDisplayUtils
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.lib.imageloader.ImageOptions
import com.dradevio.lib.imageloader.LoadFailListener
import com.dradevio.net.driver.TransferOrderResponse.TransferOrder
import com.dradevio.util.SpanTextHelper
import com.dradevio.worklib.glide.impl.QrImage
import app.order.listener.LifecycleAware

/**
 * 当面转单
 * */
class TransferOrderFaceToFaceView : LinearLayout, View.OnClickListener {

    // 转单等待时间
    private var waitChronometer: Chronometer? = null

    //	订单标题（类型+价格）
    private var orderTypeView: TextView? = null
    private var orderPriceView: TextView? = null
    private var orderDistanceView: TextView? = null
    //	地址
    private var startAddressView: TextView? = null
    private var userStartAddressView: TextView? = null
    private var endAddressView: TextView? = null
    private var userEndAddressView: TextView? = null

    //    二维码
    private var qrCodeView: ImageView? = null

    //    提示
    private var hintView: TextView? = null
    private var cancelView: TextView? = null

    //	加价
    private var addMoneyView: TextView? = null

    /**
     * Public so refreshWaitTime can read it through the view reference it receives; it stays null
     * until bindModel runs, and while it is null each tick returns without changing the text.
     */
    var transferOrderInfoBean: TransferOrder? = null
    private var transferOrderPageCallBack: LifecycleAware? = null
    /**
     * 构造方法
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Fills the parent in both directions; any layout params a parent assigns later replace
        // this MATCH_PARENT pair.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        initView(context)
    }

    private fun initView(context: Context) {
        // Inflates with this view as the root, so every findViewById below searches the inflated
        // layout.
        LayoutInflater.from(context).inflate(R.layout.view_transfer_order_face, this)

        waitChronometer = findViewById(R.id.chronometer_wait)
        orderTypeView = findViewById(R.id.tv_order_type)
        orderPriceView = findViewById(R.id.tv_order_price)
        orderDistanceView = findViewById(R.id.tv_order_distance)

        startAddressView = findViewById(R.id.tv_start_address)
        userStartAddressView = findViewById(R.id.tv_user_start_address)
        endAddressView = findViewById(R.id.tv_end_address)
        userEndAddressView = findViewById(R.id.tv_user_end_address)

        qrCodeView = findViewById(R.id.img_transfer_qr_code)
        hintView = findViewById(R.id.tv_transfer_face_hint)

        addMoneyView = findViewById(R.id.tv_add_money)
        // The hint text, with its braced part, goes to SpanTextHelper together with the
        // content_14sp size and the text_Color_FF8B03 colour resources; the last argument is 0
        // here, while the price text below passes 1.
        val hintString = SpanTextHelper.getSizedTextByDp(
            context,
            "请使用{货运端APP扫码}接收转单",
            R.dimen.content_14sp,
            R.color.text_Color_FF8B03,
            0
        )
        hintView?.text = hintString

        cancelView = findViewById(R.id.tv_cancel)
        // The !! requires tv_cancel to exist in the layout; its clicks reach onClick, which passes
        // them to the page callback.
        cancelView!!.setOnClickListener(this)

        waitChronometer?.run {
            // Stopped so that nothing ticks until bindModel sets a base and starts it; the
            // listener is installed now but only runs while the chronometer is running.
            stop()
            onChronometerTickListener = Chronometer.OnChronometerTickListener {
                refreshWaitTime(this@TransferOrderFaceToFaceView, context, it)
            }
        }
    }

    /**
     * 刷新转单等待时间
     */
    private fun refreshWaitTime(
        transferOrderFaceToFaceView: TransferOrderFaceToFaceView,
        context: Context,
        chronometer: Chronometer
    ) {
        // Returns early when bindModel has not stored an order yet.
        val transferOrderInfo = transferOrderFaceToFaceView.transferOrderInfoBean ?: return
        val endTime = transferOrderInfo.transferOrderRemainingTime
        val nowTime = SystemClock.elapsedRealtime()
        // Remaining seconds are the order's remaining time minus the whole seconds since bindModel
        // set the base, and integer division drops the milliseconds. Example: a remaining time of
        // 300 with 125,400 ms elapsed gives 300 - 125 = 175.
        val curWaitTime = endTime - ((nowTime - chronometer.base) / 1000)
        // At zero or below the chronometer stops, so the end intent goes out once per bindModel
        // rather than on every later tick.
        if (curWaitTime <= 0) {
            chronometer.stop()
            chronometer.text = "等待结束"
            val intent = Intent("transfer_order_time_end")
            AppUtils.startIntent(context, intent)
        } else {
            chronometer.text = "转单剩余时间 ${DateUtils.formatDuration(curWaitTime)}"
        }
    }

    fun bindModel(transferOrderInfo: TransferOrder) {
        transferOrderInfoBean = transferOrderInfo
        // The base is reset on every bind, so rebinding restarts the countdown from the new
        // order's full remaining time.
        waitChronometer?.base = SystemClock.elapsedRealtime()
        waitChronometer?.start()

        //    基础数据
        val orderType = if (TextUtils.isEmpty(transferOrderInfo.goodsType)) {
            OrderDisplayUtils.resolveServiceTypeName(context, transferOrderInfo.sendType, 0, transferOrderInfo.serviceType)
        } else {
            OrderDisplayUtils.resolveServiceTypeName(context, transferOrderInfo.sendType, 0, transferOrderInfo.serviceType)
                .plus("-${transferOrderInfo.goodsType}")
        }
        orderTypeView?.text = orderType

        val priceText = SpanTextHelper.getSizedTextByDp(
            context,
            transferOrderInfo.freightMoney,
            R.dimen.content_20sp,
            R.color.text_Color_333333,
            1
        )
        orderPriceView?.text = priceText

        startAddressView?.text = transferOrderInfo.startAddress
        userStartAddressView?.text = transferOrderInfo.userStartAddress
        endAddressView?.text = transferOrderInfo.destination
        userEndAddressView?.text = transferOrderInfo.userDestination
        orderDistanceView?.text = OrderDisplayUtils.formatDistanceSmallText(context, transferOrderInfo.distance)
        //    加载二维码
        val qrCodeInfo = transferOrderInfo.transferQrCodeInfo
        // With a null or empty QR string nothing is loaded, so qrCodeView keeps whatever image it
        // already shows, including one from an earlier bind.
        if (!qrCodeInfo.isNullOrEmpty()) {
            val qrImage =
                QrImage.createDefault(
                    AppUtils.getUuApplication(context),
                    qrCodeInfo,
                )
            val imageOption = ImageOptions()
            // The options handed to the loader name qr_code_fail as the error image.
            imageOption.setErrorImage(R.drawable.qr_code_fail)
            ImageLoader.with(context).load(
                qrCodeView,
                qrImage,
                imageOption,
                QrCodeLoadCallback()
            )
        }

        // The add-money view shows only when needPayMoney equals 1; any other value hides it and
        // frees its space.
        addMoneyView?.visibility =
            if (transferOrderInfo.needPayMoney == 1) View.VISIBLE else View.GONE
        addMoneyView?.setOnClickListener(this)
    }

    fun setTransferOrderPageCallBack(callBack: LifecycleAware?) {
        this.transferOrderPageCallBack = callBack
    }

    /**
     * Matches by identity against the stored views: cancel leads to onResume2 and add-money to
     * onPause2, and nothing happens when no callback is set.
     */
    override fun onClick(v: View) {
        if (v === cancelView) {
            transferOrderPageCallBack?.onResume2()
        } else if (v === addMoneyView) {
            transferOrderPageCallBack?.onPause2()
        }
    }

    /**
     * Both methods return false for every load and do nothing else.
     */
    class QrCodeLoadCallback : LoadFailListener<ImageView?> {
        override fun onResourceReady(pView: ImageView?, drawable: Drawable): Boolean {
            return false
        }

        override fun onLoadFailed(pView: ImageView?, e: Exception): Boolean {
            return false
        }
    }

    fun reset(){

    }
}
