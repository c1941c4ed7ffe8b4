/*
 * Extends BaseNetConnection with app-specific behaviour: copying the stored headers onto each
 * request, forcing the proxy path when a device token exists, encrypting the Data form field
 * before multipart encoding, and reporting errors and slow responses to analytics. Each callback
 * calls super first and then adds its analytics report. The init block replaces the base class's
 * context field with the base application.
 */
package com.alvirel.net

import android.content.Context
import android.text.TextUtils
import com.alvirel.common.DeviceInfo
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.BaseNetConnection.NameValuePair
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.net.EncryptInterceptor
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.UuApplication
import com.dradevio.util.AnalyticsUtil
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.HashMap

class AppHttpClient(context: Context?, client: OkHttpClient?) : BaseNetConnection(
    context, client
) {
    var application: UuApplication = AppUtils.getBaseApplication(context)

    init {
        this.context = AppUtils.getBaseApplication(context)
    }

    /**
     * 给request添加header
     */
    override fun applyHeaders(requestBuilder: Request.Builder) {
        // The header list may be null and may hold null entries; both are skipped, so a missing
        // list adds no headers.
        if (headers != null) {
            val size = headers!!.size
            for (i in 0 until size) {
                val nameValue = headers!![i]
                if (nameValue != null) {
                    requestBuilder.addHeader(nameValue.key, nameValue.value)
                }
            }
        }
    }

    /**
     * 是否代理访问
     * @param context 上下文
     */
    override fun isProxyEnabled(context: Context): Boolean {
        // A non-empty device token forces proxy mode whatever the base class would decide; only
        // without a token does the base rule apply.
        return if (!TextUtils.isEmpty(DeviceInfo.getDeviceToken(context))) {
            true
        } else super.isProxyEnabled(context)
    }

    /**
     * 添加表单参数
     */
    override fun addFormParts(
        params: MutableList<NameValuePair>,
        mMultipartBody: MultipartBody.Builder
    ) {
        // Data and encryptType are pulled out of the list, and every other pair passes through in
        // order. If a key appears twice, the last value wins. Without a Data pair an empty string
        // is encrypted, and without encryptType the type "0" is used. A null value for either key
        // throws.
        var data = ""
        var encryptType = "0"
        val newParams: MutableList<NameValuePair> = ArrayList()
        for (nameValuePair in params) {
            if (TextUtils.equals(nameValuePair.key, "Data")) {
                data = nameValuePair.value!!
            } else if (TextUtils.equals(nameValuePair.key, "encryptType")) {
                encryptType = nameValuePair.value!!
            } else {
                newParams.add(nameValuePair)
            }
        }
        data = EncryptInterceptor.encryptData(
            AppServices.getInstance(), data, encryptType
        )
        // The encrypted Data is appended after all other parameters before the base class builds
        // the multipart body.
        newParams.add(NameValuePair("Data", data))
        super.addFormParts(newParams, mMultipartBody)
    }

    /**
     * 异常默认回调
     * @param status 状态码
     */
    override fun onErrorCode(
        context: Context?,
        nameValuePair: NameValuePair?,
        status: Int
    ) {
        super.onErrorCode(context, nameValuePair, status)
        // Without a module pair the event name embeds the status, so status 500 is reported as
        // "NetError500". With a pair, event code 61 is sent with a map from the module key to the
        // status, such as {key: "500"}.
        if (nameValuePair == null) {
            if (context != null) {
                AnalyticsUtil.reportEvent(context, "NetError$status")
            }
        } else {
            if (context != null) {
                val map = HashMap<String, String>()
                map[nameValuePair.key] = status.toString()
                AnalyticsUtil.reportEventCodeWithParams(
                    context, 61,
                    map
                )
            }
        }
    }

    /**
     * 访问异常回调
     */
    override fun onError(
        context: Context?, nameValuePair:
        NameValuePair?, e: java.lang.Exception?
    ) {
        super.onError(context, nameValuePair, e)
        // With a module pair the exception is wrapped as "NetError <key>" with the original as its
        // cause. Nothing is reported when the context or the exception is null.
        if (nameValuePair == null) {
            if (context != null && e != null) {
                AnalyticsUtil.reportError(context, e)
            }
        } else {
            if (context != null && e != null) {
                AnalyticsUtil.reportError(
                    context,
                    Exception("NetError " + nameValuePair.key, e)
                )
            }
        }
    }

    /**
     * 成功回调
     * @param nameValuePair 模块名称
     * @param time 耗时(毫秒)
     */
    override fun onSuccessTime(
        context: Context?,
        nameValuePair: NameValuePair?,
        time: Long
    ) {
        super.onSuccessTime(context, nameValuePair, time)
        // Only calls taking strictly more than 5000 ms are reported. Time is sent as whole
        // seconds, truncated, so 7800 ms becomes "7". It is keyed by "time" when there is no
        // module pair, or by the module key otherwise, always with event code 0.
        if (time > 5000) {
            if (nameValuePair == null) {
                if (context != null) {
                    val map = HashMap<String, String>()
                    map["time"] = (time / 1000).toString()
                    AnalyticsUtil.reportEventCodeWithParams(
                        context, 0,
                        map
                    )
                }
            } else {
                if (context != null) {
                    val map = HashMap<String, String>()
                    map[nameValuePair.key] = (time / 1000).toString()
                    AnalyticsUtil.reportEventCodeWithParams(
                        context, 0,
                        map
                    )
                }
            }
        }
    }
}
