/*
 * Drives the step after a refusal. requestOrder sends an AssignOrderRequest, and a valid reply
 * shows a two-button dialog built from the returned RefuseOrderBean. An invalid reply goes
 * straight to the listener's onOpen. Either button first reports an analytics event tagged with
 * the user id, then calls onClose or onOpen on the listener. At most one request task and one
 * dialog are held at a time, and close() dismisses the dialog and cancels the task.
 */
package com.dradevio.orderspeaker.process

import android.content.Context
import android.view.Gravity
import order.refuse.RefuseOrderBean
import com.dradevio.baseorder.dialog.CommonDialogBuilder
import com.dradevio.net.driver.AssignOrderRequest
import com.dradevio.net.driver.DriverApiTaskE
import com.dradevio.net.driver.RefuseOrderInfoBean
import com.dradevio.orderspeaker.R
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.retrofit2.conn.ResponseCallback
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.SpanTextHelper
import order.callback.RefuseActionListener

/**
 * 拒绝
 */
internal class SpeakOrderProcess(val context: Context, val callback: RefuseActionListener?) {

    var requestTask: DriverApiTaskE? = null
    var dialog: CommonDialogBuilder<Any>? = null

    private fun accept() {
        callback?.onClose()
    }

    private fun dismissDialog() {
        // The reference is cleared only when the dialog was showing, so a dialog that was built
        // but is hidden is kept.
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
            dialog = null
        }
    }

    private fun reject() {
        callback?.onOpen()
    }

    private fun showDialog(bean: RefuseOrderBean?, userId: String) {
        dismissDialog()
        // The old dialog is dismissed before the null check, so a null bean leaves nothing on
        // screen and calls no listener method.
        if (bean == null) return
        dialog = CommonDialogBuilder(context, 1)
        dialog?.getDialogProcess()?.let {
            val subtitle = SpanTextHelper.getSizedTextByDp(
                context,
                bean.content,
                R.dimen.content_14sp,
                R.color.text_Color_FF8B03,
                0
            )
            it.setTitle(bean.title)
            it.setSubTitle(subtitle)
            it.setCancelText("残忍拒绝")
            it.setSureText("同意接单")
            it.setSubTitleGravity(Gravity.CENTER)
            it.setClickListener { _, index, _ ->
                val params = HashMap<String, String>()
                params["userId"] = userId
                // Index 1 reports event 268 and counts as agreeing; every other index reports 269
                // and counts as a rejection.
                if (index == 1) {
                    AnalyticsUtil.reportEventCodeWithParams(context, 268, params)
                    accept()
                } else {
                    AnalyticsUtil.reportEventCodeWithParams(context, 269, params)
                    reject()
                }
                true
            }
        }
        dialog?.show()
    }

    private fun cancelRequest() {
        requestTask?.cancel()
        requestTask = null
    }

    /**
     * 拒单-同意
     */
    fun requestOrder(orderId: String, orderFid: Int, userId: String) {
        // Any earlier task is cancelled and replaced first, so requestTask always refers to the
        // latest call.
        cancelRequest()
        requestTask = DriverApiTaskE(context)
        val request = AssignOrderRequest(orderId, orderFid)
        requestTask?.sendRequest(request, object : ResponseCallback<RefuseOrderInfoBean> {
            override fun onResponse(response: ApiResponse<RefuseOrderInfoBean>) {
                if (response.isValid) {
                    showDialog(response.getData().refuseOrderBean, userId)
                } else {
                    reject()
                }
            }
        })
    }

    fun close() {
        dismissDialog()
        cancelRequest()
    }

}
