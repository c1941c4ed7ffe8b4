/*
 * Carries out the actions behind index clicks on an order: index 0 opens a contact dialog and
 * index 1 advances the order's status. Advancing sends an OrderStatusRequest carrying the mapped
 * next status code. For order types 4 and 6, pictures from the PictureSource are uploaded first,
 * and the request follows only a successful upload. setOrderModel should be called before any
 * click, while the picture source and success callback are optional and set the same way.
 */
package com.dradevio.order.freight.ui

import android.content.Context
import android.content.Intent
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.model.FreightOrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.net.FileUploadTask
import com.dradevio.freight.order.ui.OnIndexClickListener
import com.dradevio.net.freight.order.OrderStatusRequest
import com.dradevio.net.freight.order.OrderStatusTask
import com.dradevio.net.freight.order.OrderStatusResponse
import com.dradevio.order.freight.dialog.FreightContactDialog
import com.dradevio.retrofit2.bean.ApiResponse

class OrderActionHandler(val context: Context) : OnIndexClickListener {
    private var orderRequest: FileUploadTask? = null
    private var grabOrderRequest: OrderStatusTask? = null
    private var confirmDialog: FreightContactDialog? = null

    private var orderModel: FreightOrderModel? = null
    private var pictureSource: PictureSource? = null
    private var successCallback: SuccessCallback? = null

    /**
     * The dialog is created once and reused. The model is asserted non-null, so index 0 must not
     * arrive before setOrderModel.
     */
    private fun showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = FreightContactDialog(context)
        }
        confirmDialog?.setOrderModel(orderModel!!)
        confirmDialog?.show()
    }

    /**
     * With no model nothing is sent. The status field is the mapped code as text; for example, a
     * type-5 order sends "6".
     */
    private fun sendRequest() {
        val model = orderModel ?: return
        val requestBody = OrderStatusRequest(
            model.fromAddress, mapStatusCode(model).toString(), ""
        )

        grabOrderRequest = OrderStatusTask(context, true).apply {
            request(requestBody) { response: ApiResponse<OrderStatusResponse> ->
                if (response.isValid) {
                    AppUtils.startIntent(this@OrderActionHandler.context, Intent("update_my_order"))
                    successCallback?.onSuccess()
                } else {
                    AppUtils.showToast(this@OrderActionHandler.context, response.message)
                }
            }
        }
    }

    private fun handleStatusAction() {
        val model = orderModel ?: return
        // 状态4、6需先上传照片，再提交状态
        if (model.orderType == 4 || model.orderType == 6) {
            // Type 4 uploads with "0" and type 6 with "1".
            val type = if (model.orderType == 4) "0" else "1"
            pictureSource?.let { source ->
                val urls = source.getPictureUrls()
                if (urls != null) {
                    uploadPictures(type, orderModel?.fromAddress ?: "", urls)
                }
            }
        } else {
            sendRequest()
        }
    }

    /**
     * Maps the current type to the status to submit: 3→4, 4→5, 5→6, 6→10, and any other type
     * unchanged. For example, a type-6 order uploads with "1" and then submits "10".
     */
    private fun mapStatusCode(model: FreightOrderModel): Int = when (model.orderType) {
        3 -> 4
        4 -> 5
        5 -> 6
        6 -> 10
        else -> model.orderType
    }

    private fun uploadPictures(type: String, id: String, urls: List<String>) {
        orderRequest = FileUploadTask(context, object : NetConnectionHelper.NetCallback {
            override fun onStart(connection: Any?) {}

            // The status request runs only after the upload succeeds. On failure the result
            // message is shown and no status is sent.
            override fun onSuccess(connection: Any?, result: NetResult?) {
                sendRequest()
            }

            override fun onFail(connection: Any?, result: NetResult?) {
                AppUtils.showToast(this@OrderActionHandler.context, result?.message)
            }
        }, type).apply {
            setup(0, id, urls, 0)
        }
    }

    fun setOrderModel(orderModel: FreightOrderModel) {
        this.orderModel = orderModel
    }

    fun setPictureSource(pictureSource: PictureSource?) {
        this.pictureSource = pictureSource
    }

    fun setSuccessCallback(successCallback: SuccessCallback?) {
        this.successCallback = successCallback
    }

    /**
     * Indices other than 0 and 1 are ignored.
     */
    override fun onClick(index: Int) {
        when (index) {
            0 -> showConfirmDialog()
            1 -> handleStatusAction()
        }
    }
}
