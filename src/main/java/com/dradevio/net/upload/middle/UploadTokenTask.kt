/*
 * Adds a token step to ImageUploadTask: createTokenInitError fetches an upload token and upload
 * URL synchronously, and uploadFilesWithToken then sends the files one at a time with that token.
 * The token response is held only in UploadResult, so the fetch must succeed before the upload
 * loop runs, or the loop sends a null token and URL. postProcess reads a file URL from a response
 * body into fileUrl, and the loop appends fileUrl to params.files after each successful upload.
 * onPrepare cancels any token request still held.
 */
package com.dradevio.net.upload.middle

import android.content.Context
import android.text.TextUtils
import com.alvirel.netlib.BaseNetConnection.NameValuePair
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper
import com.dradevio.net.base.SceneDriverRequest
import com.dradevio.net.base.UploadTokenInfo
import com.dradevio.net.base.UrlRequestTask
import com.dradevio.net.upload.UploadScenes
import com.dradevio.net.upload.sub.ImageUploadTask
import com.dradevio.net.upload.sub.UploadParams
import com.dradevio.net.utils.ActionUrlResolver
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.BaseUserInfoAccessor
import java.io.File

internal class UploadTokenTask(
    context: Context?,
    showDialog: Boolean,
    cancelable: Boolean,
    scene: String?,
    callback: NetConnectionHelper.NetCallback?
) : ImageUploadTask(context, showDialog, cancelable, scene, callback) {
    private var UploadResult: UploadTokenInfo? = null
    private var _uploadConnection: UrlRequestTask? = null // 请求uploadtoken的连接

    /**
     * Only uploadFileVersion 1 turns on token mode, which decides whether postProcess parses the
     * response body for the file URL.
     */
    init {
        // 是否需要token参数
        isTokenRequired = AppServices.getBaseFixConfig().uploadFileVersion == 1
    }

    /**
     * A null scene is checked as an empty string. Only the change-device scene uses the
     * unauthenticated path with unAuth true, while order scenes and all other scenes get the same
     * authenticated path. The connection is stored before the cancel check so that onPrepare can
     * cancel it.
     */
    override fun createTokenInitError(): NetResult {
        val request = uploadRequest
        val scene = request?.scene ?: ""
        val resolver = ActionUrlResolver
        val url: String
        val unAuth: Boolean
        when {
            UploadScenes.isOrderScene(scene) -> {
                url = resolver.getDriverBaseUrl() + UPLOAD_TOKEN_URL
                unAuth = false
            }
            UploadScenes.isChangeDeviceScene(scene) -> {
                url = resolver.getDriverBaseUrl() + UPLOAD_TOKEN_UNAUTH_URL
                unAuth = true
            }
            else -> {
                url = resolver.getDriverBaseUrl() + UPLOAD_TOKEN_URL
                unAuth = false
            }
        }
        // 获取uploadtoken的连接
        _uploadConnection = UrlRequestTask(url, unAuth, context, false)

        // 拉取服务返回的token和地址
        if (isCancelled) return NetResult.UnKnownError()
        // Runs blocking with the scene and the current user id. A valid response is stored and
        // gives success, an invalid one keeps its status, state and message on the returned error,
        // and a null response gives a bare unknown error.
        val response = _uploadConnection?.executeSync(
            SceneDriverRequest(
                scene,
                BaseUserInfoAccessor.getUserId()
            )
        )
        return if (response != null) {
            if (response.isValid) {
                UploadResult = response.data as UploadTokenInfo?
                NetResult.getSuccessResponse()
            } else {
                NetResult.UnKnownError().apply {
                    this.status = response.status
                    this.state = response.state
                    this.message = response.message
                }
            }
        } else {
            NetResult.UnKnownError()
        }
    }

    /**
     * The base result is returned unchanged unless no file URL is found, in which case an error
     * with a parse-failure message replaces it.
     */
    protected override fun postProcess(mCode: NetResult): NetResult {
        val dataResult = super.postProcess(mCode)
        // 需要token时，从返回的文件信息中解析文件地址
        if (isTokenRequired) {
            val json = mCode.json
            if (json != null) {
                if (!json.isNull("Body")) {
                    // 解析body
                    val objArray = json.optJSONObject("Body").optJSONArray("fileInfoList")
                    for (i in 0 until objArray!!.length()) {
                        objArray.optJSONObject(i)?.apply {
                            optString("token")
                            optString("filename")
                            optInt("status")
                            val url = optString("url")
                            // Each entry overwrites fileUrl, so the last entry wins: entries with
                            // urls a and b leave b.
                            fileUrl = url
                        }
                    }
                }
            }
        }

        // 判断是否包含fileurl，没有则认为出错
        if (TextUtils.isEmpty(fileUrl)) {
            return NetResult.UnKnownError().apply {
                this.message = "解析文件URL失败"
            }
        }

        // 返回结果
        return dataResult
    }

    /**
     * Each path is uploaded alone with its index set on the file request, and the first failure or
     * cancel stops the loop. With three paths where the second fails, params.files gains only the
     * first URL and that failure is returned; an empty list returns success at once.
     */
    override fun uploadFilesWithToken(
        uploadFiles: ArrayList<String>,
        params: UploadParams?, args: Array<out String>
    ): NetResult {
        val token = UploadResult?.token
        url = UploadResult?.getUploadUrl()
        for ((i, uploadFile) in uploadFiles.withIndex()) {
            if (isCancelled) return NetResult.UnKnownError()
            // 待上传的文件
            fileList = ArrayList<File>().apply {
                add(File(uploadFile))
            }

            // 初始化参数
            val headers = try {
                val fileRequest = uploadRequest?.fileRequest
                fileRequest?.index = i
                // 请求参数
                arrayListOf(
                    NameValuePair("token", token)
                )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } ?: run {
                // Any exception while setting the index or building the token header ends the
                // whole loop with an encrypt error.
                return NetResult.getEncryptError()
            }

            // 设置字符串参数
            replaceResults(headers)

            // 执行上传请求
            val result = runDoInBackground(*args)

            // 判断结果
            if (!NetConnectionHelper.isSuccess(result)) {
                return result ?: NetResult.UnKnownError()
            }

            // 增加文件地址
            params?.files?.add(fileUrl)
        }
        return NetResult.getSuccessResponse()
    }

    /**
     * 取消并释放获取uploadtoken的连接(覆盖方法一定要记得调父类方法)
     */
    override fun onPrepare() {
        super.onPrepare()
        _uploadConnection?.cancel()
        _uploadConnection = null
    }

    /**
     * Both paths are appended to the driver base URL; the unauth one serves only the change-device
     * scene.
     */
    companion object {

        /**
         * 获取上传文件的url和token
         */
        private const val UPLOAD_TOKEN_URL
                = "/freightapp/file/upload/token"
        private const val UPLOAD_TOKEN_UNAUTH_URL
                = "/unauthfreightapp/file/upload/token"
    }
}
