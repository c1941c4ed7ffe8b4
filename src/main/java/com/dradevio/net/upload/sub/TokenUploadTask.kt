/*
 * Network task that sends an UploadParams bean to the configured upload URL. executePost does this
 * synchronously and is what ImageUploadTask.postByToken uses. postTokenRequest does it
 * asynchronously and reports failures to its callback. Both paths turn a null or empty parameter
 * list into an encrypt error.
 */
package com.dradevio.net.upload.sub

import android.content.Context
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NameValuePair
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback

/**
 * 提交上传参数的网络请求
 */
class TokenUploadTask : NetConnection {

    private val requestUrl: String
        private get() = mApp.baseSystemConfig.uploadUrl.orEmpty()

    constructor(mContext: Context?, portraitMain: Boolean, mUseSplitFactor: Boolean, mCallback: NetCallback?) : super(
        mContext,
        portraitMain,
        mUseSplitFactor,
        "",
        mCallback
    )

    fun executePost(request: UploadParams): NetResult {
        // Unlike postTokenRequest, this builds JSON parameters and passes the request's baseUrl.
        val urlParams: List<NameValuePair>? = buildParamsWithJson(request.toString(), 1, request.baseUrl)
        if (urlParams == null || urlParams.isEmpty()) {
            return NetResult.getEncryptError()
        }
        return postDataSync(requestUrl, 1, urlParams)
    }

    fun postTokenRequest(request: UploadParams) {
        val urlParams = buildParams(request.toString(), 1)
        if (urlParams == null || urlParams.isEmpty()) {
            if (callback != null) {
                callback!!.onFail(this, NetResult.getEncryptError())
            }
        } else {
            postRequest(requestUrl, 1, urlParams)
        }
    }
}
