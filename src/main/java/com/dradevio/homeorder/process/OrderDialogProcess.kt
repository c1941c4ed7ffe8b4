/*
 * Holds two order confirmation dialogs, the older ValidateCodeNoScanDialog and the newer
 * ValidateCodeDialog, and shows them for the order given to setOrderModel. Each dialog is created
 * on first show and then kept, so dismissDialogs only hides them and later shows reuse the same
 * instances. Both show methods do nothing while no order is set.
 */
package com.dradevio.homeorder.process

import androidx.appcompat.app.AppCompatActivity
import com.milanix.beltanex.worker.model.OrderModel
import com.dradevio.baseorder.dialog.OrderActionDialog
import com.dradevio.baseorder.olddialog.ValidateCodeDialog
import com.dradevio.baseorder.olddialog.ValidateCodeNoScanDialog

/**
 * description:异常确认dialog处理逻辑
 */
class OrderDialogProcess(private val activity: AppCompatActivity) {


    /**
     * 异常订单确认dialog 旧版
     */
    var oldDialog: ValidateCodeNoScanDialog? = null

    /**
     * 异常订单确认dialog 新版
     */
    private var newDialog: OrderActionDialog? = null

    /**
     * 订单详情
     */
    private var orderModel: OrderModel? = null

    fun setOrderModel(orderModel: OrderModel?) {
        this.orderModel = orderModel
    }

    fun dismissDialogs() {
        newDialog?.dismiss()
        oldDialog?.dismiss()
    }

    /**
     * 显示异常订单确认dialog--旧版
     */
    fun showOldDialog() {
        val orderModel = orderModel ?: return
        // The old dialog receives the order only when it is created, so later shows keep the first
        // order even after setOrderModel changes it.
        if (oldDialog == null) {
            oldDialog = ValidateCodeNoScanDialog(activity)
            oldDialog?.onOrderLoaded(orderModel)
        }
        oldDialog?.show()
    }

    /**
     * 显示异常订单确认dialog--新版
     */
    fun showNewDialog() {
        val orderModel = orderModel ?: return
        if (newDialog == null) {
            newDialog = ValidateCodeDialog(activity)
        }
        // Unlike the old dialog, the new one gets the current order and state 5 on every call.
        newDialog?.onOrderLoaded(orderModel)
        newDialog?.onStateChanged(5)
        // onSubmit and show run only while the dialog is hidden, so calls made while it is open
        // only refresh its data.
        if (!newDialog!!.isShowing) {
            newDialog?.onSubmit()
            newDialog?.show()
        }
    }


}
