/*
 * Handles the order-complete moment. It builds the OrderInfo shown on completion, plays a sound
 * through MoneyBagSoundPlayer and shows a RedBagDialog. buildCompleteBean must run before
 * showCompleteDialog, because it stores the bean the dialog reads; without it, no dialog appears.
 * At most one player and one dialog are kept, and dismissAll releases both.
 */
package com.dradevio.sendgetbuy.view

import android.content.Context
import android.text.TextUtils
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.utils.MoneyBagSoundPlayer
import com.dradevio.order.bean.OrderInfoBean
import com.dradevio.sendgetbug.bean.OrderInfo
import com.dradevio.sendgetbuy.dialog.RedBagDialog
import com.dradevio.system.app.AppServices
import com.dradevio.util.AnalyticsUtil
import ui.model.ItemDetail

internal class OrderCompletePresenter(private val mContext: Context) {

    private var loadingHelper: MoneyBagSoundPlayer? = null

    private var completeBean: OrderInfoBean? = null

    private var dialog: RedBagDialog? = null

    private fun dismissDialog() {
        if (dialog != null) {
            dialog?.dismiss()
            dialog = null
        }
    }

    private fun dismissLoading() {
        loadingHelper?.let {
            it.release()
            loadingHelper = null
        }
    }

    fun callPhone(itemDetail: ItemDetail?) {
        val phone = itemDetail?.label
        // A null or empty label skips both the analytics event and opening the link.
        if (!TextUtils.isEmpty(phone)) {
            AnalyticsUtil.reportEventCodeWithParams(
                mContext, 267
            )
            AppUtils.openInternalLink(mContext, phone)
        }
    }

    fun buildCompleteBean(completeBean: OrderInfoBean): OrderInfo {
        this.completeBean = completeBean
        val sendBean = OrderInfo()
        sendBean.startName = completeBean.orderId
        sendBean.remark = completeBean.remark
        // selected is true only when orderType parses as a number above zero: "2" gives true,
        // while "0" or "abc" gives false.
        sendBean.selected = (completeBean.orderType.toDoubleOrNull() ?: 0.0) > 0
        sendBean.contactPhone = completeBean.orderType
        val payment = AppServices.getAdvertList(6)
        // payment takes the first entry of advert list 6, and is left unset when that list is
        // empty.
        if (payment.isNotEmpty()) {
            sendBean.payment = payment.get(0)
        }
        sendBean.orderNumber = "file:///android_asset/order/gif_order_complete.webp"
        // count falls back to 1 when deliveryAddress is not an integer.
        sendBean.count = completeBean.deliveryAddress.toIntOrNull() ?: 1
        sendBean.endName = completeBean.goodsWeight
        sendBean.note = completeBean.increaseMoney
        return sendBean
    }

    fun showLoading() {
        // Any earlier player is released first, so repeated calls start a fresh player instead of
        // overlapping.
        dismissLoading()
        if (loadingHelper == null) {
            loadingHelper = MoneyBagSoundPlayer(mContext)
        }
        loadingHelper?.play()
    }

    fun showCompleteDialog() {
        dismissDialog()
        completeBean?.let {
            dialog = RedBagDialog(mContext, completeBean!!.orderType)
        }
        dialog?.show()
    }

    fun dismissAll() {
        dismissLoading()
        dismissDialog()
    }
}
