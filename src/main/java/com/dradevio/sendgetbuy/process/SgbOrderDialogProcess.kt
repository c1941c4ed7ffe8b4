/*
 * Manages the validation-code dialog for an order and the lookup that decides whether the dialog
 * is needed. loadOrderDetail queries by the order's fromAddress, then either passes a ready finish
 * request to the bottom process or opens the dialog through showPrompt. Each entry point releases
 * the previous dialog or request first, so at most one of each is held.
 */
package com.dradevio.sendgetbuy.process

import androidx.appcompat.app.AppCompatActivity
import app.order.listener.OrderCallback
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.req.OrderFinishReq
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.dialog.ValidateCodeDialog
import com.dradevio.net.driver.CodeMenuResponse
import com.dradevio.net.driver.DriverOrderIdRequest
import com.dradevio.net.driver.DriverOrderIdTask
import com.dradevio.order.bean.OrderPromptInfo

class SgbOrderDialogProcess(
    private val activity: AppCompatActivity,
    private val orderCallback: OrderCallback
) {
    private var orderDialog: ValidateCodeDialog? = null
    private var orderDetailTask: DriverOrderIdTask? = null

    private fun dismissOrderDialog() {
        orderDialog?.dismiss()
        orderDialog = null
    }

    private fun cancelRequest() {
        orderDetailTask?.cancel()
        orderDetailTask = null
    }

    fun showPrompt(
        prompt: OrderPromptInfo?,
        model: OrderModel?,
        type: Int
    ) {
        // Dismissing any dialog still on screen makes a new prompt replace the old one rather than
        // stack on top of it.
        dismissOrderDialog()
        val dialog = ValidateCodeDialog(activity, type, orderCallback)
        orderDialog = dialog
        dialog.setOrderModel(model)
        dialog.setOrderInfo(prompt)
        dialog.refreshContent()
        // The content is refreshed from the model and prompt before the input is cleared, so the
        // code field starts empty each time the dialog is shown.
        dialog.clearInput()
        dialog.show()
    }

    fun loadOrderDetail(orderModel: OrderModel, listener: SgbOrderBottomProcess?) {
        // An older lookup is cancelled and dropped before the new one is tracked.
        cancelRequest()
        val task = DriverOrderIdTask(activity)
        orderDetailTask = task
        task.execute(DriverOrderIdRequest(orderModel.fromAddress)) { response ->
            if (response.isValid) {
                val menuResponse = response.data as CodeMenuResponse
                val prompt = menuResponse.codeMenuBean
                // A missing code menu means no validation step: a finish request with status 4, an
                // empty string and flag 1 goes straight to the listener, and a null listener drops
                // it.
                if (prompt == null) {
                    val req = OrderFinishReq(
                        orderModel.fromAddress,
                        orderModel.level,
                        4,
                        "",
                        orderModel.orderType,
                        1
                    )
                    listener?.onRequestSent(req)
                } else {
                    showPrompt(prompt, orderModel, 2)
                }
            } else {
                // An invalid response only shows the server message; no dialog or request follows.
                AppUtils.showToast(activity, response.message)
            }
        }
    }

    fun dismissAndCancel() {
        dismissOrderDialog()
        cancelRequest()
    }
}
