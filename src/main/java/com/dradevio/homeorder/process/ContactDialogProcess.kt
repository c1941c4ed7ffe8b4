/*
 * Shows the contact dialog for one order and turns its two actions into screen launches. Call
 * setOrderModel first, because showContactDialog does nothing while the model is null. Each show
 * closes any open dialog and builds a new one bound to the current model. Both listener actions
 * build OnlineServiceParams from the order's dispatchMode and start an activity from an
 * IntentRouter intent that carries the order's addresses, remark2 and estimatedTime.
 */
package com.dradevio.homeorder.process

import android.app.Activity
import android.content.Intent
import com.milanix.beltanex.worker.bean.OnlineServiceParams
import com.milanix.beltanex.worker.model.OrderModel
import com.dradevio.homeorder.dialog.OrderActionDialog
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter

/**
 * 联系dialog的流程处理
 */
class ContactDialogProcess(private val activity: Activity) {

    private var orderModel: OrderModel? = null

    var dialog: OrderActionDialog? = null

    fun setOrderModel(orderModel: OrderModel?) {
        this.orderModel = orderModel
    }

    /**
     * Clearing the reference after dismiss means the next show starts from no dialog.
     */
    private fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    fun cancel() {
        dismissDialog()
    }

    fun showContactDialog() {
        if (orderModel == null) {
            return
        }
        // The old dialog is dismissed and cleared here, so the null check below always passes and
        // every call builds a dialog with the latest orderModel.
        dismissDialog()
        if (dialog == null) {
            dialog = OrderActionDialog(activity, orderModel)
            dialog?.actionListener = (object : OrderActionDialog.ActionListener {
                override fun onFeedback() {
                    // The listener reads orderModel when tapped, not when built, so a later
                    // setOrderModel call changes what it sends, and the !! throws if the model was
                    // set to null after showing.
                    val mOnlineParam = OnlineServiceParams(
                        orderModel!!.dispatchMode
                    )

                    // 跳转在线客服
                    val intent: Intent = IntentRouter.createOnlineServiceRoute(
                        activity,
                        orderModel!!.fromAddress,
                        orderModel!!.toAddress,
                        orderModel!!.remark2,
                        orderModel!!.estimatedTime,
                        mOnlineParam
                    )
                    ActivityLauncher.startActivity(activity, intent)
                }

                // Uses createOnlineService instead of createOnlineServiceRoute and passes two
                // extra arguments, "1" and null, after the same order fields.
                override fun onOnlineService() {
                    // 跳转在线客服
                    //先将订单下单信息赋值，所有参数都没有，只有一个判断订单信息的标记
                    val mOnlineParam = OnlineServiceParams(
                        orderModel!!.dispatchMode
                    )

                    // 跳转在线客服
                    val intent: Intent = IntentRouter.createOnlineService(
                        activity,
                        orderModel!!.fromAddress,
                        orderModel!!.toAddress,
                        orderModel!!.remark2,
                        orderModel!!.estimatedTime,
                        mOnlineParam,
                        "1",
                        null
                    )
                    ActivityLauncher.startActivity(activity, intent)
                }
            })
        }
        dialog?.show()

    }
}
