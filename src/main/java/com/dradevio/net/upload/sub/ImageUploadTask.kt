/*
 * Runs a multi-file image upload as one background network task. doInBackground copies the
 * request's file list and may compress it in place. It then uploads each file as its own request
 * through the parent NetConnection and collects each returned FileUrl into the UploadParams from
 * urlRequest. Finally it can submit those params with a TokenUploadTask. fileUrl is shared state:
 * ParseData writes it for each response and uploadFilesSequentially reads it right after, so
 * uploadRequest must be set first, as startUpload and uploadSync do.
 */
package com.dradevio.net.upload.sub

import android.content.Context
import android.text.TextUtils
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NameValuePair
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.milanix.beltanex.lib.util.CompressHelper
import com.milanix.beltanex.lib.util.ImageCompressor
import com.dradevio.net.upload.UploadRequest
import com.dradevio.system.app.AppServices
import java.io.File

/**
 * 上传图片网络请求任务
 */
open class ImageUploadTask(
    context: Context?,
    portraitMain: Boolean,
    mUseSplitFactor: Boolean,
    message: String?,
    mCallback: NetCallback?
) : NetConnection(context, portraitMain, mUseSplitFactor, message, mCallback) {

    // 上传请求
    var uploadRequest: UploadRequest? = null

    // 是否使用 token 上传
    var isTokenRequired = false

    /**
     * Only one TokenUploadTask is held at a time; postByToken and onPrepare clear it through
     * cancelTokenTask before replacing or dropping it.
     */
    private var tokenUploadTask: TokenUploadTask? = null

    // 上传后返回的文件地址
    var fileUrl = ""

    val files: List<String>
        get() = uploadRequest?.files ?: emptyList()

    /**
     * Reads the files of urlRequest, the UploadParams that uploadFilesSequentially fills with
     * returned URLs, not the local source paths.
     */
    val attachmentPaths: List<String>
        get() {
            val params = uploadRequest?.urlRequest
            return params?.files ?: emptyList()
        }

    private val uploadToken: String
        private get() = mApp.baseSystemConfig.uploadUrl.orEmpty()

    /**
     * The base version always fails, so a token-required upload stops at this check in
     * doInBackground unless a subclass overrides it.
     */
    open fun createTokenInitError(): NetResult {
        val result = NetResult.UnKnownError()
        result.message = "请初始化上传token方法"
        return result
    }

    fun needUploadToken(): Boolean {
        return isTokenRequired
    }

    /**
     * Does nothing and succeeds unless the configured quality is strictly between 0 and 100.
     * Otherwise it rewrites mUploadFiles in place, so the caller's list then holds the compressed
     * paths. The first empty result aborts with the 1-based file number in the message; for
     * example, a failure on the second of three files reports 2 and leaves the list unchanged.
     */
    private fun compressFiles(mUploadFiles: ArrayList<String>, mNeedDeleteSrcFiles: Boolean): NetResult {
        val mCompressQuality: Int = mApp.baseSystemConfig.picCompressPercent
        if (mCompressQuality > 0 && mCompressQuality < 100) {
            val mCompressPaths = ArrayList<String>(mUploadFiles.size)
            var i = 0
            for (mUploadFile in mUploadFiles) {
                var mCompressPath: String? = mUploadFile
                i++
                if (isCancelled) {
                    return NetResult.UnKnownError()
                }
                // In this mode every file is compressed, with a 640*1000 limit when compress type
                // is 1.
                if (mNeedDeleteSrcFiles) {
                    if (AppServices.getBaseFixConfig().compressType == 1) {
                        mCompressPath = CompressHelper.compressWithQuality(mContext, mUploadFile, mCompressQuality, 640 * 1000f)
                    } else {
                        mCompressPath = ImageCompressor().compressImage(mContext, mUploadFile, mCompressQuality)
                    }
                } else {
                    // 空文件视为失败；否则按压缩模式压缩，或只压缩大于 1M 的图片
                    val mFile = File(mUploadFile)
                    if (mFile.length() == 0L) {
                        mCompressPath = ""
                    } else {
                        if (AppServices.getBaseFixConfig().compressType == 1) {
                            mCompressPath = CompressHelper.compressWithQuality(mContext, mUploadFile, mCompressQuality, 1024f * 1024)
                        } else {
                            // Other compress types only touch files over 1 MiB, so a 500 KB file
                            // keeps its original path.
                            if (mFile.length() > 1024 * 1024) {
                                mCompressPath = ImageCompressor().compressImage(mContext, mUploadFile, mCompressQuality)
                            }
                        }
                    }
                }
                if (TextUtils.isEmpty(mCompressPath)) {
                    val result = NetResult.UnKnownError()
                    result.message = "压缩图片" + i + "失败，请重试"
                    return result
                }
                mCompressPaths.add(mCompressPath!!)
            }
            mUploadFiles.clear()
            mUploadFiles.addAll(mCompressPaths)
        }
        return NetResult.getSuccessResponse()
    }

    /**
     * Replaces any earlier token task, then posts synchronously. It returns null when this task is
     * already cancelled, and doInBackground turns that null into an unknown error.
     */
    private fun postByToken(mParams: UploadParams): NetResult? {
        cancelTokenTask()
        tokenUploadTask = TokenUploadTask(mContext, false, false, null)
        var mCode: NetResult? = null
        if (!isCancelled) {
            mCode = tokenUploadTask!!.executePost(mParams)
        }
        return mCode
    }

    private fun cancelTokenTask() {
        if (tokenUploadTask != null) {
            tokenUploadTask!!.onPrepare()
            tokenUploadTask = null
        }
    }

    fun startUpload(request: UploadRequest) {
        uploadRequest = request
        // Posts to the configured upload URL with empty parameter and file lists, because
        // doInBackground builds the real per-file parameters.
        postData(uploadToken, 0, ArrayList(), 0, ArrayList())
    }

    /**
     * Same as startUpload, but hands the result of PostDataSyn back to the caller.
     */
    fun uploadSync(request: UploadRequest): NetResult {
        uploadRequest = request
        return PostDataSyn(uploadToken, 0, ArrayList(), 0, ArrayList())
    }

    /**
     * Hook for token uploads; the base version always fails.
     */
    open fun uploadFilesWithToken(uploadFiles: ArrayList<String>, mParams: UploadParams?, args: Array<out String>): NetResult {
        return NetResult.UnKnownError()
    }

    /**
     * Uploads one file per request and stops at the first failure, returning its result, or an
     * unknown error when that result is null. URLs from earlier successful files stay in
     * mParams.files.
     */
    private fun uploadFilesSequentially(mUploadFiles: ArrayList<String>, mParams: UploadParams?, vararg  mAttachs: String): NetResult {
        var i = 0
        for (mUploadFile in mUploadFiles) {
            var mCode: NetResult?
            val mFile = mUploadFile
            i++
            if (isCancelled) {
                return NetResult.UnKnownError()
            }
            // fileList is replaced on each pass, so the parent request carries exactly this one
            // file.
            fileList = ArrayList<File>()
            fileList.add(File(mFile))
            var urlParams: List<NameValuePair>? = null
            try {
                val mUploadRequest = uploadRequest?.fileRequest
                if (mUploadRequest != null) {
                    // index is zero-based, so the first file gets 0.
                    mUploadRequest.index = i - 1
                }
                urlParams = buildParams(mUploadRequest.toString(), 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // A thrown exception and a null result from buildParams both end here as an encrypt
            // error.
            if (urlParams == null) {
                return NetResult.getEncryptError()
            }
            replaceResults(urlParams)
            // Calls the parent doInBackground directly; this class's override would restart the
            // whole upload.
            mCode = runDoInBackground(*mAttachs)
            if (NetConnectionHelper.isSuccess(mCode)) {
                if (mParams != null) {
                    // fileUrl was just set by ParseData while it handled this file's response.
                    mParams.files.add(fileUrl)
                }
            } else {
                if (mCode == null) {
                    mCode = NetResult.UnKnownError()
                }
                return mCode
            }
        }
        return NetResult.getSuccessResponse()
    }

    /**
     * Records FileUrl when the response has it; otherwise fileUrl is left unchanged.
     */
    protected override fun ParseData(mCode: NetResult): NetResult {
        if (mCode.json.has("FileUrl")) {
            fileUrl = mCode.json.optString("FileUrl")
        }
        return super.ParseData(mCode)
    }

    protected override fun doInBackground(vararg  args: String): NetResult {
        // A copy, so compression can rewrite this list without touching the request's own files.
        val attachList = if (uploadRequest?.files != null) ArrayList(uploadRequest!!.files) else null
        val params = uploadRequest?.urlRequest
        if (attachList == null || attachList.isEmpty()) {
            val result = NetResult.UnKnownError()
            result.message = "上传文件为空"
            return result
        }
        var mCode: NetResult? = null
        // needCompress follows filesInlined and needDeleteSrcFiles follows compressEnabled.
        // Both are false when uploadRequest is null.
        val needCompress: Boolean = uploadRequest?.filesInlined == true
        val needDeleteSrcFiles: Boolean = uploadRequest?.compressEnabled == true
        if (needCompress) {
            mCode = compressFiles(attachList, needDeleteSrcFiles)
            if (!NetConnectionHelper.isSuccess(mCode)) {
                return mCode
            }
        }
        if (needUploadToken()) {
            mCode = createTokenInitError()
            if (!NetConnectionHelper.isSuccess(mCode)) {
                return mCode
            }
        }
        // Per-file uploads run only when filesInlined is true; without it mCode stays null unless
        // the retryable step runs.
        if (needCompress) {
            mCode = if (needUploadToken()) {
                uploadFilesWithToken(attachList, params, args)
            } else {
                uploadFilesSequentially(attachList, params, *args)
            }
            if (!NetConnectionHelper.isSuccess(mCode)) {
                return mCode
            }
        }
        // When retryable, the collected params are submitted last and that result replaces the
        // upload result. For example, two files with filesInlined and retryable both true put two
        // URLs in params.files, followed by one TokenUploadTask post.
        if (uploadRequest?.retryable == true) {
            // 文件上传后再提交请求参数
            mCode = if (params != null) postByToken(params) else null
        }
        // mCode is null here when neither step ran or postByToken found the task cancelled.
        return if (mCode == null) {
            NetResult.UnKnownError()
        } else mCode
    }

    fun runDoInBackground(vararg  args: String): NetResult {
        return super.doInBackground(*args)
    }

    /**
     * Drops any token task before the parent's own preparation.
     */
    override fun onPrepare() {
        cancelTokenTask()
        super.onPrepare()
    }
}
