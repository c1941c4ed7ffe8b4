/*
 * Uploads attachments for an order and then, depending on page index and upload outcome, may
 * submit the order through an OrderSubmitTask. execute builds one of three upload request kinds
 * and starts RealUpload. Its callback goes to handleResult, which either reports the upload result
 * directly or calls startRequest. startRequest wraps the listener in CallbackWrapper, so callbacks
 * from the submit task report this request instead of the task. disable stops whichever stage is
 * running.
 */
package com.dradevio.baseorder.net

import android.content.Context
import com.alvirel.netlib.NetConnectionHelper
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.milanix.beltanex.worker.process.OrderTypeCodes
import com.milanix.beltanex.worker.utils.FeatureAvailability
import com.dradevio.net.upload.RealUpload
import com.dradevio.net.upload.UploadCallback
import com.dradevio.net.upload.UploadRequest
import com.dradevio.net.upload.request.DriverAttachmentRequest
import com.dradevio.net.upload.request.OrderAttachmentRequest
import com.dradevio.net.upload.request.UploadRequestFactory
import com.dradevio.order.utils.TypeGroupChecker
import com.dradevio.system.app.BaseUserInfoAccessor

/*
 * 上传资料后提交订单
 */
class OrderSubmitRequest(
    context: Context,
    listener: NetCallback?
) : BaseOrderNetTask(context, listener) {
    private var uploader // 上传请求
            : RealUpload? = null
    private var asyncTask // 订单提交请求
            : OrderSubmitTask? = null

    private fun reportFailure(responseCode: NetResult?) {
        listener?.onFailure(this, responseCode)
    }

    /**
     * 启动订单提交请求
     */
    private fun startRequest() {
        // The wrapper makes the listener receive this request, not the inner task, as the
        // connection argument.
        val callback = CallbackWrapper(listener, this)
        asyncTask = OrderSubmitTask(context, callback)
        // Checked after the upload, so a request disabled meanwhile reports onCancel instead of
        // submitting.
        if (!enabled) { // 未启动
            listener?.onCancel(this)
            return
        }

        // 执行订单提交请求
        asyncTask!!.startWithOrder(request, orderModel)
    }

    /**
     * 取消订单提交请求
     */
    private fun stopRequest() {
        // Clearing the reference makes repeated disable calls do nothing.
        if (asyncTask != null) {
            asyncTask!!.cancelRequest()
            asyncTask = null
        }
    }

    /**
     * 取消上传
     */
    private fun stopUpload() {
        if (uploader != null) {
            uploader!!.release()
            uploader = null
        }
    }

    /**
     * 处理上传结果
     */
    private fun handleResult(responseCode: NetResult) {
        // Pages other than 5 and 12 finish with the upload result. If request or orderModel is
        // null, the listener gets no callback at all.
        when {
            // 无需提交订单，直接通知结果
            pageIndex != 5 && pageIndex != 12 -> {
                if (NetConnectionHelper.isSuccess(responseCode)) {
                    listener?.onSuccess(this, responseCode)
                } else {
                    reportFailure(responseCode)
                }
            }
            request == null || orderModel == null -> {} // 无法提交
            // Only request states 2 and 12 go on; other states report nothing. Example: page 5,
            // state 2, failed upload and a level in group two or five still submits the order.
            request!!.state == 2 || request!!.state == 12 -> {
                // 上传成功或订单类型允许时继续提交，否则报错
                val isContinue: Boolean = if (NetConnectionHelper.isSuccess(responseCode)) {
                    true
                } else {
                    if (TypeGroupChecker.isGroupTwoOrFive(orderModel!!.level)) {
                        true
                    } else {
                        false
                    }
                }
                if (isContinue) {
                    startRequest()
                } else {
                    reportFailure(responseCode)
                }
            }
            else -> {}
        }
    }

    /**
     * Releases the uploader and cancels any submit task after the base disable.
     */
    override fun disable() {
        super.disable()
        stopUpload()
        stopRequest()
    }

    override fun execute() {
        // 资料上传
        uploader = RealUpload(context)

        // 组合请求
        val basePageIndex: String = OrderTypeCodes.toSourceCode(pageIndex)
        // FeatureAvailability takes priority and sends "0" as the source code. A group-eighty
        // count sends a driver attachment with the mapped page code. Otherwise an order attachment
        // is sent without a user id. stringList and message must be non-null here.
        val requestItem: UploadRequest =
            if (FeatureAvailability.isAvailable()) {
                UploadRequestFactory.create(
                    stringList!!,
                    message!!,
                    "0",
                    BaseUserInfoAccessor.getUserId()
                )
            } else if (TypeGroupChecker.isGroupEighty(count)) {
                DriverAttachmentRequest.create(
                    stringList!!,
                    message!!,
                    basePageIndex,
                    BaseUserInfoAccessor.getUserId()
                )
            } else {
                OrderAttachmentRequest.create(
                    stringList!!,
                    message!!,
                    basePageIndex
                )
            }

        // 执行上传
        if (uploader != null) {
            uploader!!.startUpload(
                requestItem,
                object : UploadCallback {
                    override fun onUploadResult(
                        upload: RealUpload,
                        responseCode: NetResult
                    ) {
                        // Every upload outcome, success or failure, goes to handleResult, which
                        // decides whether to submit.
                        handleResult(responseCode)
                    }
                })
        }
    }
}
