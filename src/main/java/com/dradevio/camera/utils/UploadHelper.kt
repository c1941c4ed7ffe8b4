/*
 * Sends an order action with a photo path through DriverQueryLoader and reacts to the reply. A
 * valid reply goes to the registered ResultCallback, one specific error code opens a reusable
 * confirmation dialog, and any other error shows a toast. Choosing the dialog's sure button
 * resubmits the stored filePath with action 2, so filePath must stay set between the first request
 * and the dialog click.
 */
package com.dradevio.camera.utils

import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.camera.R
import com.dradevio.net.driver.DriverQueryLoader
import com.dradevio.net.driver.OrderActionRequest
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import com.dradevio.util.SpanTextHelper
import dialog.DialogBuilder

class UploadHelper(var context: AppCompatActivity) {
    var uploadRequest: DriverQueryLoader? = null
    private var dialog: DialogBuilder<Int>? = null
    private var callback: ResultCallback? = null
    var filePath: String? = null

    private fun dismissDialog() {
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }

    private fun cancelRequest() {
        if (uploadRequest != null) {
            uploadRequest!!.cancel()
        }
    }

    fun reset() {
        cancelRequest()
        dismissDialog()
    }

    fun upload(path: String?, action: Int) {
        filePath = path
        // Only one request is in flight at a time; a new upload cancels the previous loader before
        // replacing it.
        cancelRequest()
        uploadRequest = DriverQueryLoader(context)
        // path must be non-null here, or the !! throws before any request is sent.
        uploadRequest!!.sendRequest(OrderActionRequest(path!!, action)) {
            if (it.isValid) {
                callback?.onResult(false)
            } else if (it.code == -307010) {
                //显示上传确认对话框
                showUploadDialog(it.message)
            } else {
                AppUtils.showToast(context, it.message)
            }
        }
    }

    private fun showUploadDialog(des: String) {
        // Created once and reused, so repeated error replies reconfigure the same dialog instead
        // of stacking new ones.
        if (dialog == null) {
            dialog = DialogBuilder(context)
        }
        val builder = dialog!!.getDialogProcess()
        builder.setButtonType(1)
        builder.setCommonTitleVisibility(View.GONE)
        builder.setSubTitle(
            SpanTextHelper.getSizedText(
                context,
                des,
                intArrayOf(context.resources.getDimensionPixelSize(R.dimen.content_15sp)),
                R.color.text_Color_FF8B03,
                0
            )
        )
        builder.setSubTitleGravity(Gravity.LEFT)
        builder.setSureText("确定上传")
        builder.setCancelText("更新位置")
        // which == 1 is treated as the sure button, and any other value opens the address update
        // screen. Every branch returns true to the dialog.
        builder.setClickListener { _, which, _ ->
            if (which == 1) {
                //确定上传
                upload(filePath, 2)
            } else {
                ActivityLauncher.startActivity(context, IntentRouter.createAddressUpdate(context))
            }
            true
        }
        dialog!!.show()
    }

    fun setResultCallback(callback: ResultCallback?) {
        this.callback = callback
    }

    interface ResultCallback {
        fun onResult(isSuccess: Boolean)
    }
}
