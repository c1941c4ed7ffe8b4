/*
 * Rewrites outgoing form-encoded requests, then adds common headers through EncryptInterceptor, in
 * that order on the same Request.Builder. rewriteFormBody takes the Data, JSON_DATA and
 * encryptType fields out of the form and copies every other field unchanged. If JSON_DATA is
 * present and the action taken from Data passes ActionUrlResolver.hasPermission, it hands
 * JSON_DATA to EncryptInterceptor.signAndPost. Otherwise it encrypts Data and posts the rebuilt
 * form.
 */
package com.dradevio.net

import android.text.TextUtils
import com.alvirel.netlib.global.NetStatusException
import com.alvirel.netlib.interceptor.ResponseEvent
import com.dradevio.net.utils.ActionUrlResolver
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.BaseUserInfoAccessor
import okhttp3.FormBody
import okhttp3.Request

class EncryptFormInterceptor : ResponseEvent() {
    override fun interceptRequest(requestBuilder: Request.Builder, request: Request) {
        rewriteFormBody(
            requestBuilder,
            request
        )
        EncryptInterceptor.addCommonHeaders(
            requestBuilder
        )
    }

    /*
     * 重写 FormBody , 新增多项签名信息
     * */
    private fun rewriteFormBody(
        requestBuilder : Request.Builder,
        request : Request
    ) {
        val body = request.body
        // Requests with no body or a non-form body are not rewritten here, but they still get the
        // common headers.
        if (body is FormBody) {
            val encryptTypeKey = "encryptType"
            val dataKey = "Data"
            val jsonDataKey = "JSON_DATA"

            var dataValue = ""
            var jsonDataValue = ""
            // Stays "0" when the form has no encryptType field, and the field itself is never
            // copied into the rebuilt form.
            var encryptType = "0"

            val formBodyBuilder = FormBody.Builder()
            val mFormBody = body
            val fbStringSize = mFormBody.size
            // A special key that appears twice keeps its last value. Example: Data=d,
            // encryptType=1, page=2 gives dataValue=d, encryptType="1", and only page=2 in
            // formBodyBuilder.
            for (i in 0 until fbStringSize) {
                val name = mFormBody.name(i)
                val value = mFormBody.value(i)
                if (TextUtils.equals(
                        name,
                        dataKey
                    )
                ) {
                    dataValue = value
                } else if (TextUtils.equals(
                        name,
                        jsonDataKey
                    )
                ) {
                    jsonDataValue = value
                } else if (TextUtils.equals(
                        name,
                        encryptTypeKey
                    )
                ) {
                    encryptType = value
                } else {
                    formBodyBuilder.add(
                        name,
                        value
                    )
                }
            }
            // With encryptType "1" and an empty token, this throws only when debug is enabled;
            // otherwise the request goes on.
            if (TextUtils.equals(
                    "1",
                    encryptType
                ) && TextUtils.isEmpty(BaseUserInfoAccessor.getToken())
            ) {
                if (AppServices.isDebugEnabled()) {
                    throw NetStatusException(
                        "Token 为空",
                        1
                    )
                }
            }
            val actionUrlHandler = ActionUrlResolver
            val action = actionUrlHandler.beforeComma(dataValue)
            // 判断 action 是否需要签名
            if (jsonDataValue.isNotEmpty() && actionUrlHandler.hasPermission(
                    action
                )
            ) {
                val signUrl = actionUrlHandler.resolveUrl(action)
                // 添加签名信息
                EncryptInterceptor.signAndPost(
                    requestBuilder,
                    jsonDataValue,
                    signUrl,
                    encryptType
                )
            } else {
                dataValue = EncryptInterceptor.encryptData(
                    AppServices.getInstance(),
                    dataValue,
                    encryptType
                )
                // 重写 form
                formBodyBuilder.add(
                    dataKey,
                    dataValue
                )
                // The encrypted Data is added after the copied fields, and this form replaces the
                // original body.
                requestBuilder.post(formBodyBuilder.build())
            }
        }
    }
}
