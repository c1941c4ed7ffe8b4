/*
 * Submits proof pictures for an order through one of three upload request types and also offers
 * attachment loading for the same order. uploadPictures releases any earlier upload and turns the
 * picture beans into a URL list. It then picks the request builder and keeps the single RealUpload
 * so that cancelUpload and cancelAll can release it. The attachment loader is created on first
 * access. loadAttachments here passes aboutType "8" and fileType "1".
 */
package com.dradevio.baseorder.process

import android.content.Context
import callback.BaseCompleteCallBack
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.utils.FeatureAvailability
import com.dradevio.baseorder.view.NoSignUploadPictureView
import com.dradevio.net.upload.RealUpload
import com.dradevio.net.upload.UploadCallback
import com.dradevio.net.upload.UploadRequest
import com.dradevio.net.upload.request.DriverAttachmentRequest
import com.dradevio.net.upload.request.OrderStatusRequest
import com.dradevio.net.upload.request.TypedUploadRequest
import com.dradevio.net.upload.request.UploadFileDataRequest
import com.dradevio.net.upload.request.UploadRequestFactory
import com.dradevio.order.bean.AttachmentFile
import com.dradevio.order.utils.TypeGroupChecker
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.worklib.glide.impl.BaseWithParaCallBack

/**
 * 图片上传帮助类
 * 统一处理上传证明图片逻辑
 */
class PictureUploadHelper(private val context: Context) {

    // 上传任务
    private var mUploadTask: RealUpload? = null

    // 附件加载管理器（延迟初始化）
    val attachmentLoader: OrderAttachmentLoader by lazy {
        OrderAttachmentLoader(context)
    }

    /**
     * 上传图片
     */
    fun uploadPictures(
        orderId: String,
        groupId: Int,
        pictures: List<NoSignUploadPictureView.PictureBean>,
        listener: BaseCompleteCallBack
    ) {
        cancelUpload()
        // 使用 OrderStatusRequest 来创建 UploadRequest
        val request: TypedUploadRequest = OrderStatusRequest(orderId)
        val fileUrls = ArrayList<String>(pictures.size).apply {
            for (bean in pictures) {
                // A bean with a null url adds an empty string, so the list size always equals
                // pictures.size.
                add(bean.url ?: "")
            }
        }
        // The order of checks matters: when FeatureAvailability is on, the group check is skipped,
        // so a group-eighty order still goes through UploadRequestFactory with upload type "1".
        val uploadRequest: UploadRequest = if (FeatureAvailability.isAvailable()) {
            UploadRequestFactory.create(
                fileUrls,
                orderId,
                "1",
                BaseUserInfoAccessor.getUserId()
            )
        } else if (TypeGroupChecker.isGroupEighty(groupId)) {
            DriverAttachmentRequest.create(
                fileUrls,
                orderId,
                request.uploadType,
                BaseUserInfoAccessor.getUserId()
            )
        } else {
            UploadFileDataRequest.create(fileUrls, request)
        }
        val task = RealUpload(context)
        mUploadTask = task
        task.startUpload(uploadRequest, object : UploadCallback {
            override fun onUploadResult(upload: RealUpload, result: BaseNetConnection.NetResult) {
                // Only success calls listener.onComplete; on failure the caller gets just the
                // toast with the result message.
                if (NetConnectionHelper.isSuccess(result)) {
                    AppUtils.showToast(context, "提交成功")
                    listener.onComplete()
                } else {
                    AppUtils.showToast(context, result.getMessage())
                }
            }
        })
    }

    /**
     * 取消上传任务
     */
    private fun cancelUpload() {
        mUploadTask?.let {
            it.release()
            mUploadTask = null
        }
    }

    /**
     * 加载上传图片
     */
    fun loadAttachments(
        orderId: String,
        groupId: Int,
        paraCallBack: BaseWithParaCallBack<List<AttachmentFile>>
    ) {
        attachmentLoader.loadAttachments(orderId, groupId, "8", "1", paraCallBack)
    }

    /**
     * 取消所有任务
     */
    fun cancelAll() {
        cancelUpload()
        attachmentLoader.releaseAttachments()
    }
}
