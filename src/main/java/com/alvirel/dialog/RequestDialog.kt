/*
 * Fetches a prompt message from the server and shows it as a modal dialog with a single confirm
 * button. requestData starts the fetch, and the dialog appears only when the response is valid and
 * has a non-empty message. close cancels any request in flight and dismisses.
 */
package com.alvirel.dialog

import android.content.Context
import android.text.TextUtils
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.driver.dialog.process.BaseDialogProcess
import com.dradevio.driver.dialog.process.TitleDialogProcess
import com.dradevio.net.base.OrderTypeRequest
import com.dradevio.net.base.PlainApiRequest
import com.dradevio.net.base.ProblemListResponse
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.retrofit2.conn.ResponseCallback
import com.dradevio.system.R
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.system.app.UuApplication
import com.dradevio.util.DateUtil
import dialog.DialogBuilder

/**
 * 请求到提示内容后显示的弹窗
 */
class RequestDialog(private val context: Context) : DialogBuilder<Any?>(
        context, R.style.AppTheme_Dialog
) {

    private val app: UuApplication = AppUtils.getUuApplication(context)

    var request: PlainApiRequest? = null

    // 取消当前请求
    private fun cancelRequest() {
        request?.cancel()
        request = null
    }

    fun requestData() {
        // Only one request is kept; a repeated call cancels the previous request before replacing
        // it.
        cancelRequest()
        val request = PlainApiRequest(context)
        this.request = request
        val orderTypeRequest = OrderTypeRequest(8, BaseUserInfoAccessor.getUserId())

        request.enqueue(
                orderTypeRequest, object : ResponseCallback<ProblemListResponse> {
            override fun onResponse(response: ApiResponse<ProblemListResponse>) {
                // An invalid response or an empty message leaves the dialog hidden and
                // lastShowTime unchanged.
                if (response.isValid) {
                    if (!TextUtils.isEmpty(response.message)) {
                        dialogProcess.setSubTitle(response.message)
                        show()
                        app.appHolder.lastShowTime = DateUtil.formatNow(3)
                    }
                }
            }
        })
    }

    fun close() {
        cancelRequest()
        dismiss()
    }

    init {
        val process = dialogProcess
        process.setSureText("确定")
        // The dialog is set as non-cancelable and not closable by an outside touch, which leaves
        // the button handler and close() to end it.
        process.setCanceledOnTouchOutside2(false)
        process.setCancelable2(false)
        // 设置按钮点击监听
        process.setClickListener(object :
                BaseDialogProcess.OnDialogClickListener<TitleDialogProcess<Any?>, Any?> {
            override fun onButtonClick(
                    dialog: TitleDialogProcess<Any?>?,
                    which: Int,
                    data: Any?
            ): Boolean {
                // 关闭
                close()
                // Every button closes the dialog and cancels any pending request, and true is
                // returned in each case.
                return true
            }
        })
    }
}
