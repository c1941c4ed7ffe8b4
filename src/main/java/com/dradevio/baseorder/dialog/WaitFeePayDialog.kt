/*
 * Shows a fee still to be paid, with its amount, notes and a QR code for one of two pay types
 * picked in a radio group. showPayInfo stores the info, fills the texts and hides a pay type that
 * has no QR string. It then drives refreshQrCode, which decodes each type's code at most once into
 * a cached bitmap. Changing the radio selection redraws from that cache. The continue button
 * closes the dialog, and the other button opens the SMS app with the payer's phone.
 */
package com.dradevio.baseorder.dialog

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.R
import com.dradevio.net.driver.WaitFeeBody.WaitFeeInfo
import com.dradevio.viewlib.circle.CircleImageView

class WaitFeePayDialog(context: Context) : BaseDialog(context), View.OnClickListener {

    private var payTypeGroup: RadioGroup? = null

    private var aliPayButton: RadioButton? = null

    private var wxPayButton: RadioButton? = null

    private var topTipView: TextView? = null

    private var qrCodeView: CircleImageView? = null

    private var qrLogoView: ImageView? = null

    private var waitMoneyView: TextView? = null

    private var bottomTipView: TextView? = null

    private var continueButton: TextView? = null

    private var contactPayUserButton: TextView? = null

    private var payInfo: WaitFeeInfo? = null

    /**
     * The two bitmaps cache the decoded codes for each type; showPayInfo clears both so that new
     * info never shows old codes.
     */
    private var aliQrBitmap: Bitmap? = null

    private var wxQrBitmap: Bitmap? = null

    /**
     * The layout must be set before bindViews, because findViewById needs the inflated views, and
     * listeners need the views bound.
     */
    init {
        setContentView(R.layout.dialog_wait_fee_pay_info)
        initWindow()
        setCanceledOnTouchOutside(false)
        bindViews()
        setListeners()
    }

    private fun bindViews() {
        payTypeGroup = findViewById(R.id.rg_pay_type)
        aliPayButton = findViewById(R.id.rb_aliPay)
        wxPayButton = findViewById(R.id.rb_wxPay)
        topTipView = findViewById(R.id.tv_top_tip)
        qrCodeView = findViewById(R.id.iv_pay_qrcode)
        qrLogoView = findViewById(R.id.iv_pay_qrcode_icon)
        waitMoneyView = findViewById(R.id.tv_wait_money)
        bottomTipView = findViewById(R.id.tv_bottom_tip)
        continueButton = findViewById(R.id.bt_continue_order)
        contactPayUserButton = findViewById(R.id.bt_contact_pay_user)
    }

    private fun setListeners() {
        // Which button was checked is ignored; refreshQrCode reads aliPayButton's state itself.
        payTypeGroup?.setOnCheckedChangeListener { group, checkedId -> onPayTypeChanged(this) }
        continueButton?.setOnClickListener(this)
        contactPayUserButton?.setOnClickListener(this)
    }

    /**
     * Until showPayInfo supplies data, payInfo is null and the refresh is skipped, since
     * refreshQrCode reads payInfo with !!.
     */
    private fun onPayTypeChanged(dialog: WaitFeePayDialog) {
        if (dialog.payInfo != null) {
            refreshQrCode()
        }
    }

    /**
     * 刷新展示的二维码
     */
    private fun refreshQrCode() {
        val bitmap: Bitmap?
        val logoLogoId: Int
        // Any state other than Alipay being checked, including nothing checked, takes the WeChat
        // branch.
        if (aliPayButton!!.isChecked) {
            // Decoding happens only while the cache is empty, so an empty string leaves it null
            // and is checked again on the next refresh.
            if (aliQrBitmap == null) {
                val qrStr = payInfo!!.aliPayQr
                if (!TextUtils.isEmpty(qrStr)) {
                    // 获取二维码图片
                    aliQrBitmap      = AppUtils.loadScaledBitmap(
                        context,
                        qrStr,
                        0
                    )
                }
            }
            bitmap = aliQrBitmap
            logoLogoId = R.drawable.qr_logo_alpay
        } else {
            if (wxQrBitmap == null) {
                val qrStr = payInfo!!.wxPayQr
                if (!TextUtils.isEmpty(qrStr)) {
                    // 获取二维码图片
                    wxQrBitmap = AppUtils.loadScaledBitmap(
                        context,
                        qrStr,
                        0
                    )
                }
            }
            bitmap = wxQrBitmap
            logoLogoId = R.drawable.qr_logo_weixin
        }
        // A missing bitmap shows the failure image and hides the logo overlay.
        if (bitmap == null) {
            qrCodeView?.setImageResource(R.drawable.qr_code_fail)
            qrLogoView?.visibility = View.GONE
        } else {
            qrCodeView?.setImageBitmap(bitmap)
            qrLogoView?.setImageResource(logoLogoId)
            qrLogoView?.visibility = View.VISIBLE
        }
    }

    /**
     * Null info clears payInfo and returns, leaving the views as they were.
     */
    fun showPayInfo(info: WaitFeeInfo?) {
        payInfo = info
        if (info == null) {
            return
        }
        topTipView?.text = info.topPayNote
        // For example, a payMoney of 12.5 is shown as ¥12.5.
        waitMoneyView?.text = "¥"+info.payMoney
        bottomTipView?.text = info.bottomPayNote
        contactPayUserButton?.visibility = if (TextUtils.isEmpty(info.payUserPhone)) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // The caches are cleared before any isChecked change below, because that change fires the
        // listener, which refreshes using the already-stored info.
        aliQrBitmap = null
        wxQrBitmap = null

        if (TextUtils.isEmpty(info.aliPayQr)) {
            aliPayButton?.visibility = View.GONE
            wxPayButton?.isChecked = true
        } else {
            aliPayButton?.visibility = View.VISIBLE
        }

        // When both strings are empty, both buttons are hidden and Alipay is checked last. The
        // refresh then finds an empty Alipay string and shows the failure image.
        if (TextUtils.isEmpty(info.wxPayQr)) {
            wxPayButton?.visibility = View.GONE
            aliPayButton?.isChecked = true
        } else {
            wxPayButton?.visibility = View.VISIBLE
        }

        // Called explicitly, because setting isChecked to a state the button already has does not
        // fire the listener.
        refreshQrCode()
    }


    /**
     * Any click other than the continue button is treated as the contact button.
     */
    override fun onClick(v: View) {
        if (v == continueButton) {
            // 继续跟单
            dismiss()
            return
        }
        // 点击联系支付发起人
        if (payInfo != null) {
            AppUtils.openSmsApp(context,payInfo!!.payUserPhone)
        }
    }
}
