/*
 * Wraps a NetRequest to send a log zip and passes its events on to the caller's listener. init
 * builds the worker with a callback that forwards each event with this LogUploader as the
 * connection, so listeners can tell which object reported. upload sends only a file that exists
 * and is non-empty, and otherwise reports a failure with code 0. stop releases the worker, and
 * after that upload sends nothing and reports nothing.
 */
package com.dradevio.analyse

import android.content.Context
import android.text.TextUtils
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import java.io.File

/**
 * 日志上传
 */
class LogUploader(context: Context?, listener: NetCallback?) {
    private var mWorker: NetRequest? = null
    private val mListener: NetCallback?

    /**
     * 停止上传
     */
    fun stop() {
        if (mWorker != null) {
            mWorker!!.release()
            mWorker = null
        }
    }

    /**
     * Each read of this property makes a new callback object; init reads it once for the worker.
     * mListener is looked up when an event fires, not when the object is made.
     */
    val netCallback: NetCallback
        /**
         * 创建数据请求监听
         */
        get() = object : NetCallback {
            override fun onStart(pConnection: Any) {
                mListener!!.onStart(this@LogUploader)
            }

            override fun onSuccess(pConnection: Any, mCode: NetResult) {
                mListener!!.onSuccess(this@LogUploader, mCode)
            }

            override fun onFailure(pConnection: Any, mCode: NetResult) {
                mListener!!.onFailure(this@LogUploader, mCode)
            }
        }

    /**
     * 开始上传
     *
     * @param zipFile 日志压缩包文件路径
     */
    fun upload(zipFile: String) {
        if (isNonEmptyFile(zipFile)) {
            // mWorker is null after stop, so a later upload call is silently ignored.
            if (mWorker != null) {
                mWorker!!.send(zipFile)
            }
        } else {
            mListener?.onFailure(this, NetResult(0, "没有可上传日志"))
        }
    }

    /**
     * 判断文件是否存在且有效
     *
     * @param zipFileName 压缩文件地址
     */
    private fun isNonEmptyFile(zipFileName: String): Boolean {
        val file = File(zipFileName)
        // A zero-length file is treated the same as a missing one.
        return file.exists() && file.length() > 0
    }

    companion object {
        const val LOG_TYPE_CODE = "5030"

        /**
         * 删除压缩文件
         */
        @JvmStatic
        fun removeZipFile(zipFileName: String) {
            // An empty path is skipped. A failure while deleting is printed and not rethrown, and
            // the result of delete is not checked.
            if (!TextUtils.isEmpty(zipFileName)) {
                try {
                    val file = File(zipFileName)
                    if (file.exists()) {
                        file.delete()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * This block comes after the property declarations, so mWorker's null initializer has already
     * run before it is replaced here.
     */
    init {
        mWorker = NetRequest(context, netCallback)
        mListener = listener
    }
}
