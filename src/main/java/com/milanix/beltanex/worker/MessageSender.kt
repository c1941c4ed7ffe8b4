/*
 * Sends a fixed-format report through AliGatewayManager and turns the reply into push orders.
 * buildRequest fills a CommonRequestParams from the stored token, user id, local city, county and
 * position, plus the device identifier, and serializes it to JSON. The integer tag is sent as a
 * string, and a 200 response is parsed by PushOrderParser after the caller's callback is told of
 * success.
 */
package com.milanix.beltanex.worker

import callback.ApiCallback
import com.alvirel.common.CommonUtils
import com.alvirel.common.DeviceInfo
import com.milanix.beltanex.lib.util.PushOrderParser
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.system.app.UuApplication
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.GsonUtil
import org.json.JSONObject

/**
 * 消息发送
 * 通过阿里云的长链接发送到后台
 */
object MessageSender {
    const val EMPTY_TEXT = ""

    interface SendCallback {
        fun onResult(succ: Boolean)
    }

    /**
     * 发送固定格式消息
     *
     * @param uuApplication context
     * @param tag           tag
     * @param type          消息类型
     * @param callback      发送结果的回调
     */
    @JvmStatic
    @JvmOverloads
    fun sendMessage(
        uuApplication: UuApplication,
        tag: Int, type: Int, callback: SendCallback? = null
    ) {
        // 未开启连接则返回
        if (!AliGatewayManager.loggedIn) return
        // buildRequest runs before the gateway checks initialized, and if that check fails no
        // callback is made.
        val content = buildRequest(uuApplication, type)

        AliGatewayManager.sendMessage(
            uuApplication,
            content,
            Integer.toString(tag),
            object : ApiCallback<String>("sendMessage") {
                override fun onResponse(code: Int, response: String) {
                    if (code == 200) {
                        // Success is reported before parsing, so a parse error does not change the
                        // result passed to the callback.
                        notifyCallback(callback, true)
                        // An empty body means there are no orders to parse.
                        if (CommonUtils.isNotEmpty(response)) {
                            try {
                                val jrReport = JSONObject(response)
                                PushOrderParser.parseOrders(uuApplication, jrReport)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                AnalyticsUtil.reportError(uuApplication, e)
                            }
                        }
                    } else {
                        notifyCallback(callback, false)
                    }
                }

                override fun onFailure(tag: String?, e: Exception) {
                    // The failure tag is reported as a page event.
                    AnalyticsUtil.reportPage(uuApplication, tag)
                    notifyCallback(callback, false)
                }
            })
    }

    /**
     * 拼接上报消息
     *
     * @param application context
     * @param type        消息类型
     * @return json
     */
    private fun buildRequest(application: UuApplication, type: Int): String {
        // Stays empty if serialization throws or returns null, and the empty string is still sent.
        var requestParams: String? = EMPTY_TEXT
        val request = CommonRequestParams()
        application.refreshUserInfo()
        val mBaseApp = application.localBean
        request.token = BaseUserInfoAccessor.getToken()
        request.driverId = BaseUserInfoAccessor.getUserId()
        request.city = mBaseApp.city
        request.county = mBaseApp.county
        request.type = type
        // Longitude goes to LocationX and latitude to LocationY.
        request.locationX = mBaseApp.longitude.toString()
        request.locationY = mBaseApp.latitude.toString()
        request.deviceId = DeviceInfo.getDeviceIdentifier(application)
        try {
            requestParams = GsonUtil.toJson(request)
            if (null == requestParams) requestParams = EMPTY_TEXT
        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsUtil.reportError(application, e)
        }
        return requestParams!!
    }

    /**
     * 通知回调结果
     * @param callback 回调函数
     * @param succ     是否发送成功
     */
    private fun notifyCallback(callback: SendCallback?, succ: Boolean) {
        if (null != callback) callback.onResult(succ)
    }

    @JvmField
    var enabled = false
}
