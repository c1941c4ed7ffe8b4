/*
 * Supplies RefuseOrderDialog with its reason list and a single refuse-info request.
 * fetchRefuseInfo cancels the previous DriverQueryTask2, enqueues an empty request body and hands
 * the reply to handleResponse. A valid body goes to the caller's callback; anything else shows a
 * ServerErrorDialog with the server message. dismissAll stops the request and closes the error
 * dialog.
 */
package com.veltavia.beltanex.worker.smartAssign.refuse

import android.content.Context
import com.veltavia.beltanex.worker.smartAssign.handle.ServerErrorDialog
import com.dradevio.baseorder.bean.TransferReasonItem
import com.dradevio.driver.dialog.process.TitleDialogProcess
import com.dradevio.net.driver.DriverQueryTask2
import com.dradevio.net.driver.EmptyRequestBodyA
import com.dradevio.net.driver.RefuseInfoResponse
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.worklib.glide.impl.BaseWithParaCallBack

internal class RefuseOrderRepository(var context: Context) {

    private var pendingRequest: DriverQueryTask2? = null
    private var errorDialog: ServerErrorDialog<Any>? = null

    /**
     * Builds a new list on each call, with ids 1 through 6 in a fixed order.
     */
    fun getRefuseReasons(): MutableList<TransferReasonItem> {
        val result: MutableList<TransferReasonItem> = ArrayList()
        result.add(TransferReasonItem(1, "会超时"))
        result.add(TransferReasonItem(2, "不顺路"))
        result.add(TransferReasonItem(3, "取货难"))
        result.add(TransferReasonItem(4, "商家慢"))
        result.add(TransferReasonItem(5, "交付难"))
        result.add(TransferReasonItem(6, "其他"))
        return result
    }

    fun fetchRefuseInfo(callBack: BaseWithParaCallBack<RefuseInfoResponse>) {
        cancelRequest()
        pendingRequest = DriverQueryTask2(
            context
        )
        pendingRequest?.enqueue(
            EmptyRequestBodyA()
        ) { response: ApiResponse<RefuseInfoResponse>? ->
            handleResponse(
                callBack,
                response
            )
        }
    }

    private fun cancelRequest() {
        pendingRequest?.cancel()
    }

    private fun handleResponse(
        callBack: BaseWithParaCallBack<RefuseInfoResponse>,
        response: ApiResponse<RefuseInfoResponse>?
    ) {
        // A null response, or one that is not isValid, goes to the error dialog with an empty
        // subtitle when no message came back, and the callback is then never called.
        if (response != null && response.isValid) {
            callBack.WithParaCallBack(response.body)
        } else {
            showErrorDialog(
                response?.message ?: ""
            )
        }
    }

    fun dismissAll() {
        cancelRequest()
        errorDialog?.dismiss()
    }

    //region dialog

    private fun showErrorDialog(message: String) {
        // Unlike the handler's error dialog, this one sets no title, only the message subtitle and
        // the sure text.
        val dialog = ServerErrorDialog<Any>(context)
        errorDialog = dialog
        val process = dialog.getProcess()
        process.setButtonType(0)
        process.setCancelable2(false)
        process.setCanceledOnTouchOutside2(false)
        process.setSubTitle(message)
        process.setSureText("确定")
        process.setClickListener { process1, which, dialog1 ->
            allowProcessClick(
                process1,
                which,
                dialog1
            )
        }
        errorDialog?.show()
    }

    /**
     * Returns true whatever was clicked.
     */
    private fun allowProcessClick(
        process: TitleDialogProcess<*>,
        which: Int,
        dialog: Any?
    ): Boolean {
        return true
    }

    //endregion
}
