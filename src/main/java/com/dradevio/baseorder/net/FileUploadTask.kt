/*
 * Uploads files through RealUpload and passes the outcome to the NetCallback. execute() first
 * releases any upload still held, then starts a new one. UploadRequestFactory builds that upload's
 * request from stringList, message, aboutType and the current user id. The result callback sends
 * success to onSuccess and anything else to onFailure, then releases the upload it belongs to.
 */
package com.dradevio.baseorder.net

import android.content.Context
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper
import com.dradevio.net.upload.RealUpload
import com.dradevio.net.upload.UploadCallback
import com.dradevio.net.upload.request.UploadRequestFactory
import com.dradevio.system.app.BaseUserInfoAccessor

class FileUploadTask(
    context: Context,
    listener: NetConnectionHelper.NetCallback?,
    private val aboutType: String
) : BaseOrderNetTask(context, listener) {
    /**
     * The upload in flight, or null when idle; each execute() replaces it, and it is cleared once
     * its own result arrives.
     */
    private var qnUpload: RealUpload? = null

    private fun callFailure(mCode: NetResult) {
        if (listener != null) {
            listener!!.onFailure(this, mCode)
        }
    }

    private fun cancelTask() {
        // 取消任务
        if (qnUpload != null) {
            qnUpload!!.release()
            qnUpload = null
        }
    }
    override fun execute() {
        cancelTask()
        qnUpload = RealUpload(context)
        // stringList and message must be set before execute(), or the !! throws
        // NullPointerException.
        val request = UploadRequestFactory.create(
            stringList!!,
            message!!,
            aboutType,
            BaseUserInfoAccessor.getUserId()
        )

        qnUpload?.startUpload(request, object : UploadCallback {
            override fun onUploadResult(
                upload: RealUpload,
                code: NetResult
            ) {
                if (NetConnectionHelper.isSuccess(code)) {
                    listener?.onSuccess(this@FileUploadTask, code)
                } else {
                    callFailure(code)
                }
                // Release only when the callback comes from the upload still held, so a late
                // result from a replaced upload cannot release a newer one.
                if (qnUpload === upload) {
                    cancelTask()
                }
            }
        })
    }
}
