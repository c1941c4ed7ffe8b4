/*
 * Downloads a file from a URL to a local path with the network library's FileDownloadTask,
 * imported under an alias because it shares this class's name, and relays progress and outcome to
 * the inherited callback. execute refuses to start when the Bundle is null or when
 * BaseUserInfoAccessor has no user id, reporting an unknown-error NetResult with a message
 * instead. After a completed download it also starts a download_success intent through
 * AppUtils.startIntent before notifying the callback.
 */
package com.dradevio.service.normal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.milanix.beltanex.worker.asyn.net.FileDownloadTask as FileDownloadNetTask
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.services.task.TaskRequest
import com.dradevio.system.app.BaseUserInfoAccessor
import java.io.File

class FileDownloadTask<T : Any?>(
    context: Context?, data: T, type: Int
) : TaskRequest<T>(context!!, data, type) {

    private var request: FileDownloadNetTask? = null

    /**
     * Calls onPrepare on a held request and clears the field; with no request held, only the
     * assignment to null has any effect.
     */
    private fun releaseRequest() {
        request?.onPrepare()
        request = null
    }

    fun cancel() {
        releaseRequest()
    }

    fun execute(param: Bundle?) {
        if (param == null) {
            val result = NetResult.unknownError()
            result.message = "数据有问题"
            if (callback != null) {
                callback!!.onSuccess(data, type, result)
            }
            return
        }
        // TextUtils.isEmpty treats both null and "" as empty, so either form of a missing user id
        // stops the download here.
        if (TextUtils.isEmpty(BaseUserInfoAccessor.getUserId())) {
            val result = NetResult.unknownError()
            result.message = "用户没有登录"
            if (callback != null) {
                callback!!.onSuccess(data, type, result)
            }
            return
        }
        this.releaseRequest()
        val url: String? = param.getString("URL")
        val file: String? = param.getString("File")
        val netCallback: NetCallback = object : NetCallback {
            override fun onStart(helper: Any) {
                if (callback != null) {
                    callback!!.onProgress(data, type)
                }
            }

            override fun onSuccess(
                connection: Any,
                result: NetResult
            ) {
                //下载成功
                AppUtils.startIntent(context, Intent("download_success"))
                if (callback != null) {
                    callback!!.onFailure(data, type, result)
                }
            }

            override fun onError(
                connection: Any,
                result: NetResult
            ) {
                if (request != null) {
                    this@FileDownloadTask.releaseRequest()
                }
                if (callback != null) {
                    callback!!.onSuccess(data, type, result)
                }
            }
        }
        request = FileDownloadNetTask(
            context, netCallback, 2
        )
        // Without a File entry the request object is still created, but no download starts and no
        // callback fires; url is passed through even if null.
        if (file != null) {
            request!!.download(url, File(file))
        }

    }
}
