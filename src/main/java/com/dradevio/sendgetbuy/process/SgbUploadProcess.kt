/*
 * Uploads step photos for an order and handles the outcome. uploadPhotos builds an
 * OrderSubmitRequest from the caller's OrderFinishReq, photo paths and type, and shows a
 * non-cancelable loading dialog while it runs; uploadType and orderModel must be set beforehand,
 * as SgbOrderProcess2 does. Both success and error clear the loading dialog and uploadTask. On
 * success for page index 5 or 12, the parent's saved supply flag is cleared and the order is
 * reloaded. Errors are routed by state code to a pending-action cancel, an order reload, a photo
 * dialog or a toast.
 */
package com.dradevio.sendgetbuy.process

import com.alvirel.common.dialog.CommonDialog
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.req.OrderFinishReq
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.dialog.LocationUpdateDialog
import com.dradevio.baseorder.net.BaseOrderNetTask
import com.dradevio.baseorder.net.OrderSubmitRequest
import com.dradevio.sendgetbuy.activity.SgbOrderDetailActivity
import com.dradevio.system.app.UuApplication
import com.dradevio.util.AnalyticsUtil

class SgbUploadProcess(
    private val detailActivity: SgbOrderDetailActivity,
    private val parentProcess: SgbOrderProcess2?
) {
    var orderModel: OrderModel? = null
    var uploadTask: BaseOrderNetTask? = null
    private var loadingDialog: CommonDialog? = null
    var photoDialog: LocationUpdateDialog? = null
    /**
     * Defaults to 5, the same value onPhotoResult uses for the first step.
     */
    var uploadType: Int = 5
    private val application: UuApplication = AppUtils.getBaseApplication(detailActivity)

    fun dismissPhotoDialog() {
        photoDialog?.let {
            it.release()
            it.dismiss()
        }
        photoDialog = null
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    fun cancelUpload() {
        dismissPhotoDialog()
        dismissLoadingDialog()
        cancelUploadTask()
    }

    private fun cancelUploadTask() {
        val task = uploadTask
        if (task != null) {
            // Disabling and dropping the old task means a new upload never shares uploadTask with
            // an earlier one.
            task.disable()
            uploadTask = null
        }
    }

    private fun onUploadCancelled() {
        // Skipped once the activity is finishing, so no status report or order reload targets a
        // closing screen.
        if (!detailActivity.isFinishing) {
            val order = orderModel!!
            detailActivity.reportOrderStatus(
                order.status, order.payStatus, order.orderType, "0"
            )
            detailActivity.requestOrder(false)
        }
    }

    private fun startUpload(req: OrderFinishReq, photoList: List<String>, type: Int) {
        // Any earlier upload is disabled first, so uploadTask holds at most one task.
        cancelUploadTask()
        showLoadingDialog()

        val callback = object : NetConnectionHelper.NetCallback {
            override fun onCancel(task: Any) {
                uploadTask = null
            }

            override fun onSuccess(task: Any, result: BaseNetConnection.NetResult) {
                if (task is BaseOrderNetTask) {
                    val pageIndex = task.pageIndex
                    // 5 and 12 are the values SgbOrderProcess2 assigns to uploadType for the two
                    // steps. For those pages the supply flag is cleared, so the supply dialog can
                    // appear again, and the order is reported with "0" and reloaded.
                    if (pageIndex == 5 || pageIndex == 12) {
                        parentProcess?.removeSaved("SupplyGoodsInfo")
                        onUploadCancelled()
                    }
                }
                dismissLoadingDialog()
                uploadTask = null
            }

            override fun onError(task: Any, result: BaseNetConnection.NetResult) {
                when {
                    // Each known state code gets its own branch; every branch ends with the
                    // loading dialog dismissed and uploadTask cleared.
                    result.state == -11 -> {
                        if (!detailActivity.isFinishing) {
                            detailActivity.cancelPendingAction()
                        }
                    }
                    result.state == -3007 -> {
                        if (!detailActivity.isFinishing) {
                            detailActivity.requestOrder(false)
                        } else {
                            AppUtils.showToast(detailActivity, result.message)
                        }
                    }
                    result.state == -3007000 -> {
                        if (!detailActivity.isFinishing) {
                            // The photo dialog needs the live task's request code; if the task is
                            // already gone, the failure is only reported to analytics.
                            val t = uploadTask
                            if (t != null) {
                                showPhotoDialog(result.message, t.getRequestCode())
                            } else {
                                AnalyticsUtil.reportPage(detailActivity, "老版上传图片失败")
                            }
                        }
                    }
                    else -> {
                        AppUtils.showToast(detailActivity, result.message)
                    }
                }
                dismissLoadingDialog()
                uploadTask = null
            }
        }

        val task = OrderSubmitRequest(detailActivity, callback)
        uploadTask = task
        task.request = req
        task.orderModel = orderModel
        task.type = type
        // uploadTask is assigned before setup, so the error callback can read the request code
        // from this task.
        task.setup(uploadType, orderModel!!.fromAddress, photoList, orderModel!!.level)
    }

    private fun showLoadingDialog() {
        // The loading dialog is created once and reused for later uploads; neither back nor an
        // outside tap can dismiss it.
        val dialog = loadingDialog ?: run {
            val d = CommonDialog(detailActivity, "", 0)
            loadingDialog = d
            d.setCancelable(false)
            d.setCanceledOnTouchOutside(false)
            d.setLoadingText("正在上传照片,请稍后...")
            d
        }
        dialog.show()
        dialog.setProgressVisible(true)
    }

    fun showPhotoDialog(errorMessage: String?, type: Int) {
        // Nothing is shown when no order is set.
        val model = orderModel ?: return
        val dialog = LocationUpdateDialog(detailActivity)
        photoDialog = dialog
        dialog.show(model, errorMessage, type)
        dialog.show()
    }

    fun uploadPhotos(req: OrderFinishReq, photoList: List<String>, type: Int) {
        startUpload(req, photoList, type)
    }
}
