/*
 * Loads an order's attachment list through one of two request paths, chosen by group id, and
 * passes the files to a caller's callback. loadAttachments takes the DriverDetailLoader path when
 * TypeGroupChecker.isGroupEighty(groupId) is true and the OrderConfirmTask path otherwise. Each
 * path cancels its own earlier request first, so each path has at most one request in flight. Both
 * paths handle results alike: a non-empty list goes to the callback, and an invalid response shows
 * its message and passes an empty list. A valid empty result only shows a toast, unless aboutType
 * is "8". releaseAttachments cancels both paths.
 */
package com.dradevio.baseorder.process

import android.content.Context
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.net.driver.DriverDetailLoader
import com.dradevio.net.driver.DriverFileRequest
import com.dradevio.net.driver.OrderConfirmTask
import com.dradevio.net.driver.OrderFileListResponse
import com.dradevio.net.driver.OrderFileRequest
import com.dradevio.order.bean.AttachmentFile
import com.dradevio.order.utils.TypeGroupChecker
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.retrofit2.conn.ResponseCallback
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.worklib.glide.impl.BaseWithParaCallBack

/**
 * 订单附件加载器
 * 统一处理V1和V2版本的接口调用
 */
class OrderAttachmentLoader(private val context: Context) {

    // 加载任务 - V1版本
    private var mAttachmentTask: OrderConfirmTask? = null
    // 加载请求 - V2版本
    private var mAttachmentRequestV2: DriverDetailLoader? = null

    /**
     * 取消附件加载任务 - V1版本
     */
    private fun cancelAttachmentTask() {
        this.mAttachmentTask?.cancel()
        this.mAttachmentTask = null
    }

    /**
     * 取消附件加载请求 - V2版本
     */
    private fun cancelAttachmentRequestV2() {
        this.mAttachmentRequestV2?.let {
            it.cancel()
            this.mAttachmentRequestV2 = null
        }
    }

    /**
     * 加载附件 - V2版本
     */
    private fun loadAttachmentsV2(
        orderId: String,
        aboutType: String,
        fileType: String,
        paraCallBack: BaseWithParaCallBack<List<AttachmentFile>>
    ) {
        cancelAttachmentRequestV2()
        // The new loader is stored before enqueue so that a later cancelAttachmentRequestV2 or
        // releaseAttachments can cancel it.
        val request = DriverDetailLoader(context).also { mAttachmentRequestV2 = it }
        // This request also carries the current user id, which the OrderFileRequest on the other
        // path does not.
        val fileRequest = DriverFileRequest(
            orderId,
            aboutType,
            fileType,
            BaseUserInfoAccessor.getUserId()
        )
        request.enqueue(fileRequest) { callback ->
            if (callback.isValid) {
                val fileBeans = callback.data.orderFileBeans
                // A null list and an empty list are handled alike, and in that case the callback
                // is not called, so with aboutType "8" the caller gets neither data nor a toast.
                if (fileBeans?.isNotEmpty() == true) {
                    paraCallBack.WithParaCallBack(fileBeans)
                } else if (aboutType != "8") {
                    AppUtils.showToast(context, "无相关附件数据")
                }
            } else {
                AppUtils.showToast(context, callback.message)
                paraCallBack.WithParaCallBack(ArrayList())
            }
        }
    }

    /**
     * 加载附件 - V1版本
     */
    private fun loadAttachmentsLegacy(
        orderId: String,
        aboutType: String,
        fileType: String,
        paraCallBack: BaseWithParaCallBack<List<AttachmentFile>>
    ) {
        // The callback is built before the old task is cancelled; it holds this loader only to
        // reach its context for toasts.
        val callback = AttachmentCallBack(paraCallBack, aboutType, this)
        cancelAttachmentTask()
        val task = OrderConfirmTask(context).also { mAttachmentTask = it }
        task.enqueue(OrderFileRequest(orderId, aboutType, fileType), callback)
    }

    /**
     * 统一调用接口（根据分组选择版本）
     */
    fun loadAttachments(
        orderId: String,
        groupId: Int,
        aboutType: String,
        fileType: String,
        paraCallBack: BaseWithParaCallBack<List<AttachmentFile>>
    ) {
        if (TypeGroupChecker.isGroupEighty(groupId)) {
            loadAttachmentsV2(orderId, aboutType, fileType, paraCallBack)
        } else {
            loadAttachmentsLegacy(orderId, aboutType, fileType, paraCallBack)
        }
    }

    /**
     * 取消所有附件加载请求
     */
    fun releaseAttachments() {
        cancelAttachmentRequestV2()
        cancelAttachmentTask()
    }

    /**
     * 附件列表回调 - V1版本
     */
    private class AttachmentCallBack(
        private val paraCallBack: BaseWithParaCallBack<List<AttachmentFile>>,
        val aboutType: String,
        private val manager: OrderAttachmentLoader
    ) : ResponseCallback<OrderFileListResponse> {
        /**
         * Mirrors the result handling in loadAttachmentsV2, so both groups behave the same for the
         * caller.
         */
        override fun onResponse(result: ApiResponse<OrderFileListResponse>) {
            if (!result.isValid) {
                AppUtils.showToast(manager.context, result.message)
                paraCallBack.WithParaCallBack(ArrayList())
                return
            }
            val orderFileBeans = result.data.orderFileBeans
            if (orderFileBeans?.isNotEmpty() == true) {
                paraCallBack.WithParaCallBack(orderFileBeans)
            } else if (aboutType != "8") {
                AppUtils.showToast(manager.context, "无相关附件数据")
            }
        }
    }
}
