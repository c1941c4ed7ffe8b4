/*
 * Fetches the add-time options for an order and shows them in one WaitAddMoneyDialog. start sends
 * the request. A valid response passes its list to the dialog, and any other response shows its
 * message as a toast. Each new request cancels the one in flight, and reset both dismisses the
 * dialog and cancels any pending task.
 */
package com.dradevio.waithelp.utils

import android.content.Context
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.net.driver.AddTimeListResponse
import com.dradevio.net.driver.OrderIdActionRequest
import com.dradevio.net.driver.OrderIdActionTask
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.retrofit2.conn.ResponseCallback
import com.dradevio.waithelp.bean.WaitAddTimeBean
import com.dradevio.waithelp.dialog.WaitAddMoneyDialog

class WaitHelpDialogManager(private val context: Context) {

    private var dialog: WaitAddMoneyDialog? = null
    private var request: OrderIdActionTask? = null

    fun start(orderId: String) {
        requestOrderInfo(orderId)
    }

    fun reset() {
        dismissDialog()
        cancelRequest()
    }

    private fun requestOrderInfo(orderId: String) {
        // Cancels any earlier task so that only the latest order's response can open the dialog.
        cancelRequest()
        request = OrderIdActionTask(context).also { task ->
            task.enqueue(
                OrderIdActionRequest(orderId),
                object : ResponseCallback<AddTimeListResponse> {
                    override fun onResponse(response: ApiResponse<AddTimeListResponse>) {
                        if (response.isValid) {
                            showDialog(response.data.addTimeBeanList)
                        } else {
                            AppUtils.showToast(context, response.message)
                        }
                    }
                },
            )
        }
    }

    private fun showDialog(addTimeList: List<WaitAddTimeBean>?) {
        dismissDialog()
        // The old dialog is already dismissed here, so a null or empty list leaves nothing on
        // screen.
        if (addTimeList == null || addTimeList.size <= 0) return
        // dismissDialog has just cleared the field, so a new dialog is built for every list shown.
        if (dialog == null) dialog = WaitAddMoneyDialog(context)
        dialog?.updateTimeList(addTimeList)
        dialog?.show()
    }

    private fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    private fun cancelRequest() {
        request?.cancel()
        request = null
    }
}
