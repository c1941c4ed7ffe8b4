/*
 * Rewrites outgoing form requests and attaches common headers. addHeaders first runs
 * encryptFormBody, which pulls the Data and JSON_DATA fields out of a FormBody. It then either
 * signs JSON_DATA and posts it as JSON to the original URL or a resolved URL, or encrypts Data and
 * re-posts the remaining form. SignatureHelper then adds version, device, location, channel, token
 * and push headers. The encryptType and javaApi request headers choose the path, and encryptType
 * is stripped from the outgoing request.
 */
package com.dradevio.net

import android.text.TextUtils
import com.alvirel.common.CommonUtils
import com.alvirel.common.DeviceInfo
import com.alvirel.common.DirNameUtils
import com.alvirel.common.MsgEncrypter
import com.alvirel.push.PushManager
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.javaencrypt.SignatureUtil
import com.dradevio.net.utils.ActionUrlResolver
import com.dradevio.retrofit2.global.HttpStatusException
import com.dradevio.retrofit2.interceptor.BaseRequestInterceptor
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.system.app.UuApplication
import java.security.SecureRandom
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class EncryptInterceptor : BaseRequestInterceptor() {

    /**
     * Form rewriting runs first; in the JSON paths signAndPost adds timespan, nonce and sign to
     * the same builder, so these sit alongside the common headers.
     */
    override fun addHeaders(requestBuilder: Request.Builder, request: Request) {
        // 1. 处理 Form 表单加密
        encryptFormBody(requestBuilder, request)

        // 2. 基础 Header 处理（Common Headers）
        SignatureHelper.addCommonHeaders(requestBuilder)
    }

    /**
     * 处理 FormBody 加密逻辑，整理参数并处理签名
     */
    private fun encryptFormBody(builder: Request.Builder, request: Request) {
        val body = request.body
        // Requests without a FormBody are not rewritten and only receive the common headers.
        if (body !is FormBody) return

        // 1. 获取必要的 Header
        val encryptType = request.header("encryptType") ?: "0"
        builder.removeHeader("encryptType") // 移除内部控制用的 Header

        // 2. 重建 FormBody，过滤掉特定参数并缓存需要处理的值
        val formBuilder = FormBody.Builder()
        var operationData = ""
        var jsonData = ""

        // Data and JSON_DATA are held back and every other field is copied in order; if either
        // special name repeats, its last value wins.
        for (i in 0 until body.size) {
            val name = body.name(i)
            val value = body.value(i)
            when {
                TextUtils.equals(name, "Data") -> operationData = value
                TextUtils.equals(name, "JSON_DATA") -> jsonData = value
                else -> formBuilder.add(name, value)
            }
        }

        // 3. 检查 Token
        if (TextUtils.equals("1", encryptType)
            && TextUtils.isEmpty(BaseUserInfoAccessor.getToken())
            && AppServices.isDebugEnabled()) {
            // The request only fails here when debugging is enabled; otherwise an encrypted
            // request with an empty token carries on.
            throw HttpStatusException("Token 为空", 1)
        }

        // 4. 提取并识别 Action
        val operationName = ActionUrlResolver.beforeComma(operationData)
        val javaApi = request.header("javaApi") ?: "0"

        // javaApi "1" always takes the JSON path to the original URL, even with empty JSON_DATA.
        // Otherwise the JSON path needs non-empty JSON_DATA and a permitted action. Anything else
        // encrypts Data back into the form. In both JSON paths the rebuilt form and its other
        // fields are dropped.
        if (javaApi == "1") {
            // 逻辑 A: 签名后以 JSON 提交到原地址
            SignatureHelper.signAndPost(builder, jsonData, request.url.toString(), encryptType)
        } else if (jsonData.isNotEmpty() && ActionUrlResolver.hasPermission(operationName)) {
            // 逻辑 B: 签名后以 JSON 提交到解析出的地址
            val targetUrl = ActionUrlResolver.resolveUrl(operationName)
            SignatureHelper.signAndPost(builder, jsonData, targetUrl, encryptType)
        } else {
            // 逻辑 C: 保持原链路，对 Data 字段进行加密并重构 Request
            formBuilder.add("Data", SignatureHelper.encryptData(AppServices.getInstance(), operationData, encryptType))
            // The encrypted Data is appended after the copied fields, and post replaces the
            // original body.
            builder.post(formBuilder.build())
        }
    }

    /**
     * 负责各种特定格式的签名、加密与 Header 注入
     */
    companion object SignatureHelper {

        /**
         * base64加密定位信息
         */
        @JvmStatic
        private fun encodeLocation(application: UuApplication): String? {
            // Builds "X=<longitude>,Y=<latitude>,<user extra>,<server time>", so latitude 30.5 and
            // longitude 120.1 start as "X=120.1,Y=30.5,".
            val latLng = application.localBean.latLng
            val locationText = "X=" + latLng.longitude + ",Y=" + latLng.latitude + "," +
                    BaseUserInfoAccessor.getUserExtra() + "," +
                    AppUtils.getServerTime(application)
            val bytes = locationText.toByteArray()
            var code: String? = null
            try {
                // If base64Code throws, the trace is printed and null is returned, and
                // addCommonHeaders then leaves out the Base64 header.
                code = application.finalsCode.base64Code(application, bytes, 2)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return code
        }

        /**
         * 使用 MsgEncrypter 对内容进行加密
         */
        @JvmStatic
        fun encryptData(app: UuApplication, data: String, type: String): String {
            // Only a type of exactly "0" selects mode 0; "1" or any other value selects mode 1.
            return MsgEncrypter.encryptMessage(data, app, if (!TextUtils.equals(type, "0")) 1 else 0)
        }

        /**
         * 执行 Java 服务所需的签名算法并重构 Request
         */
        @JvmStatic
        fun signAndPost(requestBuilder: Request.Builder, jsonData: String, javaUrl: String, encryptType: String) {
            val app = AppServices.getInstance()
            // Integer division truncates, so 123456789 becomes 123456.
            val nowTime = AppUtils.getServerTime(app) / 1000
            // nextInt(90000) yields 0 to 89999, so the nonce is always five digits, from 10000 to
            // 99999.
            val nonce = SecureRandom().nextInt(90000) + 10000

            // Nonce and time are joined with no separator, so nonce 12345 and time 678 give
            // "12345678"; both values also go out in their own headers.
            val signContent = "" + nonce + nowTime
            val signKey = ActionUrlResolver.getEncryptKey(encryptType)
            val signature = SignatureUtil.sign(jsonData, signContent, signKey)

            requestBuilder.addHeader("timespan", nowTime.toString())
            requestBuilder.addHeader("nonce", nonce.toString())
            requestBuilder.addHeader("sign", signature)

            val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
            val body = jsonData.toRequestBody(mediaType)

            // The request is redirected to javaUrl and its body is replaced with the JSON text,
            // sent as UTF-8 JSON.
            requestBuilder.url(javaUrl).post(body)
        }

        /**
         * 添加公共业务 Header
         */
        @JvmStatic
        fun addCommonHeaders(requestBuilder: Request.Builder) {
            // addHeader appends rather than replaces, so a name already set on the request ends up
            // sent twice.
            val application = AppServices.getInstance()

            // 版本
            requestBuilder.addHeader("v", "A" + DeviceInfo.getVersionCode(application))
            requestBuilder.addHeader("plat", "1")
            // did, city, county, t and XingeToken are URL-encoded; channelid, p and
            // JpushRegisterID are sent raw.
            requestBuilder.addHeader("did", CommonUtils.URLEncoder(application.baseSystemConfig.did))
            requestBuilder.addHeader("Ctype", "8")

            // 位置信息
            val locationCode = encodeLocation(application)
            // The Base64 header is left out when encoding failed or gave an empty result.
            if (!locationCode.isNullOrEmpty()) {
                requestBuilder.addHeader("Base64", locationCode)
            }

            val latLng = application.localBean.latLng
            // x carries longitude and y carries latitude, the same order as X and Y in
            // encodeLocation.
            requestBuilder.addHeader("x", latLng.longitude.toString())
            requestBuilder.addHeader("y", latLng.latitude.toString())
            requestBuilder.addHeader("accuracy", application.localBean.accuracy.toString())
            requestBuilder.addHeader("city", CommonUtils.URLEncoder(application.localBean.city))
            requestBuilder.addHeader("county", CommonUtils.URLEncoder(application.localBean.county))

            // 渠道及用户信息
            val channelId = application.baseSystemConfig.getUmengChannel()
            // The same channel value goes out under both channelid and p.
            requestBuilder.addHeader("channelid", channelId)
            requestBuilder.addHeader("p", channelId)
            requestBuilder.addHeader("UUBuildTypes", "release")

            val userExtra = BaseUserInfoAccessor.getUserExtra() ?: ""
            // A null user extra is treated as an empty string and always encrypted in mode 0.
            requestBuilder.addHeader("m", encryptData(application, userExtra, "0"))

            // 用户 Token
            val token = BaseUserInfoAccessor.getToken()
            requestBuilder.addHeader("t", CommonUtils.URLEncoder(token))
            // asgn hashes getSinHash() joined to the raw, unencoded token with an underscore.
            requestBuilder.addHeader("asgn", DirNameUtils.string2MD5(AppUtils.getSinHash() + "_" + token))

            // Push 令牌
            val jpushId = PushManager.getRegistrationId2(AppServices.getInstance())
            // Each push identifier is optional and is added only when it is non-empty.
            if (!TextUtils.isEmpty(jpushId)) {
                requestBuilder.addHeader("JpushRegisterID", jpushId)
            }
            val xiaomiPushId = com.milanix.beltanex.worker.PushManager.deviceId
            if (!TextUtils.isEmpty(xiaomiPushId)) {
                requestBuilder.addHeader("XingeToken", CommonUtils.URLEncoder(xiaomiPushId))
            }
        }
    }

}
