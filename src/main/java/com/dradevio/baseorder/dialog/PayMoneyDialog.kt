/*
 * Shows payment QR codes for an order, or a success panel when the order needs no payment here.
 * bindOrder stores the model and loads both QR images from one comma-separated field. It then
 * picks a starting payment type and fills the title, amount, tips and note texts. refreshPayType
 * sets which panels are visible and which QR image shows for the chosen type, and the switch
 * button calls it again with the other type. bindOrder must run before any switch click, since
 * refreshPayType reads the stored model with !!.
 */
package com.dradevio.baseorder.dialog

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alvirel.common.span.SpanUtils.SpanColorBuilder
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.R
import com.dradevio.util.SpanTextHelper
import com.dradevio.util.StringUtils

class PayMoneyDialog(context: Context?) : BaseDialog(context), View.OnClickListener {
    var payType //0 微信  1 支付宝
            = 0
    private var orderModel: OrderModel? = null
    private var titleView: View? = null
    private var payView: View? = null
    private var payTitleText: TextView? = null
    private var payMoneyText: TextView? = null
    private var payTipsText: TextView? = null
    private var payNoteText: TextView? = null
    private var qrCodeImage: ImageView? = null
    private var qrCodeIconImage: ImageView? = null
    private var changePayTypeView: View? = null
    private var changePayTypeText: TextView? = null
    private var successView: View? = null
    private var successTipsText: TextView? = null
    private var finishView: View? = null
    /**
     * Set by loadQrCodes and null when that code part is empty or missing. Together with
     * alipayQrDrawable it decides the starting type and whether switching is offered.
     */
    var weixinQrDrawable: BitmapDrawable? = null
    var alipayQrDrawable: BitmapDrawable? = null

    init {
        // The content view must be set before initViews, because its findViewById calls look up
        // views in this layout.
        setContentView(R.layout.dialog_pay_money)
        initWindow()
        initViews()
    }

    private fun initViews() {
        titleView = findViewById(R.id.ll_title)
        payView = findViewById(R.id.ll_pay_view)
        payTitleText = findViewById(R.id.tv_pay_title)
        payMoneyText = findViewById(R.id.tv_pay_money)
        payTipsText = findViewById(R.id.tv_pay_tips)
        payNoteText = findViewById(R.id.tv_pay_note)
        qrCodeImage = findViewById(R.id.iv_pay_qrcode)
        qrCodeIconImage = findViewById(R.id.iv_pay_qrcode_icon)
        changePayTypeView = findViewById(R.id.ll_change_pay_type)
        changePayTypeView?.setOnClickListener(this)
        changePayTypeText = findViewById(R.id.tv_change_pay_type)
        successView = findViewById(R.id.ll_pay_success)
        successTipsText = findViewById(R.id.tv_success_tips)
        finishView = findViewById(R.id.tv_success_finish)
        finishView?.setOnClickListener(this)
    }

    /**
     * Expects two parts separated by a comma. For a link with no comma, such as "abc", weixinCode
     * becomes "abc" and then temps[1] throws and is caught, so only that image is built. An empty
     * link leaves both codes empty. Both drawables are cleared first, so a rebind never keeps an
     * old image.
     */
    private fun loadQrCodes(codeLink: String) {
        var weixinCode = ""
        var alPayCode = ""
        weixinQrDrawable = null
        alipayQrDrawable = null
        try {
            val temps: Array<String> = codeLink.split(",").toTypedArray()
            weixinCode = temps[0]
            alPayCode = temps[1]
        } catch (e: Exception) {
        }
        if (!TextUtils.isEmpty(weixinCode)) {
            val bitmap = AppUtils.loadScaledBitmap(context, weixinCode, 0)
            weixinQrDrawable = BitmapDrawable(context.resources, bitmap)
        }
        if (!TextUtils.isEmpty(alPayCode)) {
            val bitmap = AppUtils.loadScaledBitmap(context, alPayCode, 0)
            alipayQrDrawable = BitmapDrawable(context.resources, bitmap)
        }
        // The switch button is hidden unless both images were built, because there is nothing to
        // switch to otherwise.
        if (weixinQrDrawable != null && alipayQrDrawable != null) {
            changePayTypeView?.visibility = View.VISIBLE
        } else {
            changePayTypeView?.visibility = View.GONE
        }
    }

    private fun refreshPayType(payType: Int) {
        this.payType = payType
        val order = orderModel!!
        // The payment panel shows when payFlag is 0 with a nonzero total, or whenever sendMode is
        // not 1. For example, payFlag 1 with sendMode 1 shows the success panel, and so does
        // payFlag 0 with total 0.0 and sendMode 1.
        if ((order.payFlag == 0 && order.totalPrice != 0.0) || order.sendMode != 1) {
            successView?.visibility = View.GONE
            titleView?.visibility = View.VISIBLE
            payView?.visibility = View.VISIBLE
            // For type 0 the button offers the other type and the QR area shows the type-0 image
            // with its logo. A missing image falls back to the qr_code_fail background and hides
            // the logo.
            if (payType == 0) {
                val span = SpanColorBuilder()
                span.setColorRes(R.color.text_Color_FF8B03)
                val ssb = SpanTextHelper.getColorSizeText3(
                    context,
                    "切换为支付宝支付",
                    0,
                    2,
                    span
                )
                changePayTypeText?.text = ssb
                if (weixinQrDrawable != null) {
                    qrCodeIconImage?.visibility = View.VISIBLE
                    qrCodeIconImage?.setImageResource(R.drawable.qr_logo_weixin)
                    qrCodeImage?.background = weixinQrDrawable
                } else {
                    qrCodeIconImage?.visibility = View.GONE
                    qrCodeImage?.setBackgroundResource(R.drawable.qr_code_fail)
                }
            } else {
                val span = SpanColorBuilder()
                span.setColorRes(R.color.text_Color_FF8B03)
                val ssb = SpanTextHelper.getColorSizeText3(
                    context,
                    "切换为微信支付",
                    0,
                    2,
                    span
                )
                changePayTypeText?.text = ssb
                if (alipayQrDrawable != null) {
                    qrCodeIconImage?.visibility = View.VISIBLE
                    qrCodeIconImage?.setImageResource(R.drawable.qr_logo_alpay)
                    qrCodeImage?.background = alipayQrDrawable
                } else {
                    qrCodeIconImage?.visibility = View.GONE
                    qrCodeImage?.setBackgroundResource(R.drawable.qr_code_fail)
                }
            }
        } else {
            successView?.visibility = View.VISIBLE
            payView?.visibility = View.GONE
            titleView?.visibility = View.GONE
            // The success panel reuses the order's payType string as its message.
            successTipsText?.text = order.payType
        }
    }

    /**
     * A null model is ignored, and the previous binding stays in place.
     */
    fun bindOrder(model: OrderModel?) {
        if (model == null) {
            return
        }
        orderModel = model
        loadQrCodes(orderModel!!.collctionReceiptQRCode)
        // Starts on type 1 when its QR image exists and on type 0 otherwise. Type 0 then shows the
        // fail image if its own image is missing as well.
        if (alipayQrDrawable != null) {
            refreshPayType(1)
        } else {
            refreshPayType(0)
        }
        val payType = model.payType
        if (!TextUtils.isEmpty(payType)) {
            payNoteText?.visibility = View.VISIBLE
            payNoteText?.text = payType
        } else {
            // INVISIBLE rather than GONE keeps the note's space in the layout.
            payNoteText?.visibility = View.INVISIBLE
        }
        var payTitle = ""
        var realPayPrice = ""
        var payTips = ""
        try {
            // couponCode is split on a literal pipe, which must be escaped because the pattern is
            // a regex, into title|price|tips. Any missing part stays empty: "Pay|12.50" sets the
            // title and price, and the tips view is hidden.
            val temps = StringUtils.splitSafe(model.couponCode, "\\|")
            try {
                payTitle = temps[0]
                realPayPrice = temps[1]
                payTips = temps[2]
            } catch (e: Exception) {
            }
        } catch (e: Exception) {
        }
        payTitleText?.text = payTitle
        payMoneyText?.text = realPayPrice
        if (!TextUtils.isEmpty(payTips)) {
            payTipsText?.visibility = View.VISIBLE
            payTipsText?.text = payTips
        } else {
            payTipsText?.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        if (v == finishView) {
            dismiss()
        } else if (v == changePayTypeView) {
            // Toggles between 0 and 1. Any other stored value goes to 0.
            refreshPayType(if (payType == 0) 1 else 0)
        }
    }
}
