/*
 * Wraps one upload task in a start, synchronous-run and release lifecycle. The constructor builds
 * an UploadCallbackProxy bound to this instance and hands it to an UploadTokenTask. Asynchronous
 * results therefore go from the task through the proxy to the UploadCallback that startUpload
 * registered. doRequest instead blocks on uploadSync and returns its NetResult directly. After
 * release, both proxy and task are null, so later calls do nothing or return empty values or an
 * unknown-error result.
 */
package com.dradevio.net.upload

import android.content.Context
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.dradevio.net.upload.middle.UploadTokenTask
import com.dradevio.net.upload.sub.ImageUploadTask

class RealUpload(
    private val context: Context?,
    private val showProgress: Boolean,
    private val cancelable: Boolean,
    private val message: String?
) {
    constructor(context: Context?) : this(context, true, false, "正在上传图片，请稍候...")

    /**
     * Holds this instance so every result reports which upload produced it.
     */
    private var listener: UploadCallbackProxy? = UploadCallbackProxy(this)

    private var uploadTask: ImageUploadTask? = UploadTokenTask(context, showProgress, cancelable, message, listener)

    val isCancelable: Boolean
        get() = cancelable

    private fun getDefaultResult(): NetResult {
        return NetResult.UnKnownError()
    }

    fun getContext(): Context? {
        return context
    }

    fun isShowProgress(): Boolean {
        return showProgress
    }

    fun getMessage(): String? {
        return message
    }

    /**
     * Empty string when the task is released or has no files.
     */
    val firstUploadUrl: String
        get() {
            val files = uploadTask?.files
            if (files?.isNotEmpty() == true) {
                return files[0]
            }
            return ""
        }
    val uploadUrls: List<String>
        get() = uploadTask?.attachmentPaths ?: emptyList()


    /**
     * The listener is set before the task starts, so an early result still reaches finishObserver.
     */
    fun startUpload(request: UploadRequest, finishObserver: UploadCallback?) {
        listener?.setListener(finishObserver)
        uploadTask?.startUpload(request)
    }

    fun doRequest(request: UploadRequest): NetResult {
        val result = uploadTask?.uploadSync(request)
        return result?: getDefaultResult()
    }


    fun release() {
        listener?.clearListener()
        listener = null
        uploadTask?.cancelRequest()
        uploadTask = null
    }
}
