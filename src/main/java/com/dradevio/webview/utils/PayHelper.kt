/*
 * Wraps the union pay library for one order: startUnionPay and startOnlinePay each build payment
 * data and start a UnionPayTask, and on library success both ask the server for the order's result
 * before telling the PayManager callback. initSeManager separately queries the device's SE channel
 * and reports whether its type is one of the accepted codes. The order number, pay mode, activity
 * and callback come only from the four-argument constructor; with the empty one they stay null and
 * zero. release destroys the SE manager, releases both tasks and cancels any pending result query.
 */
package com.dradevio.webview.utils

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.dradevio.chatredbag.net.RedPacketNotifyRequest
import com.dradevio.pay.utils.PayManager
import com.dradevio.paylibs.PayCallback
import com.dradevio.paylibs.union.UnionPayTask
import com.dradevio.paylibs.union.UnionSeManager

class PayHelper {
    private var activity: Activity? = null
    private var orderNo: String? = null
    private var payCallback: PayManager.PayCallback? = null

    private var payType = 0

    private var seManager: UnionSeManager? = null
    private var onlineTask: UnionPayTask? = null
    private var payTask: UnionPayTask? = null
    /**
     * Holds the single result query in flight; cancelRequest clears it, so each new query replaces
     * the previous one.
     */
    private var netConnectionNotify: RedPacketNotifyRequest? = null

    companion object {

        /**
         * 获取默认的支付上送编码
         *
         * @return 支付上送编码
         */
        private fun getDefaultCode(): String {
            // Both pay entry points pass this same code to buildPayData, and it is never run
            // through isSupportedCode.
            return "00"
        }

        /**
         * 判断是否支持该类型银行
         *
         * @param code 支付上送编码
         * @return true支持，false不支持
         */
        private fun isSupportedCode(code: String): Boolean {
            // Only these eight SE type codes mark a channel as enabled; any other value gives
            // false.
            return when (code) {
                "02", "04", "21", "25", "27", "30", "32", "33" -> true
                else -> false
            }
        }
    }

    /**
     * 构造函数，初始化
     *
     * @param activity
     * @param orderNo  订单ID
     * @param payMode  支付环境
     * @param callback 回调
     */
    constructor(activity: Activity?, orderNo: String?, payMode: Int, callback: PayManager.PayCallback?) {
        this.activity = activity
        this.payCallback = callback
        this.orderNo = orderNo
        this.payType = payMode
    }

    constructor()

    interface PayResultCallback {
        /**
         * se数据获取结果回调
         *
         * @param result se支付结果信息
         */
        fun onResult(result: PayResult?)
    }

    /**
     * 初始化seManager
     *
     * @param context 上下文
     * @param listener SE监听器
     */
    fun initSeManager(context: Context?, listener: PayResultCallback?) {
        // Destroying the previous manager first leaves only one SE query listening after repeated
        // calls.
        if (seManager != null) {
            seManager!!.destroy()
        }
        seManager = UnionSeManager(context)
        seManager!!.querySeInfo(SeCallback(listener))
    }

    /**
     * 执行银联支付
     */
    fun startUnionPay(tn: String?, sign: String?, channelId: String?) {
        // Library success is not passed on directly: it triggers queryOrder, so the caller hears
        // onSuccess only once the server query succeeds, while library failures go straight
        // through.
        payTask = UnionPayTask(activity, object : PayCallback {
            override fun onSuccess() {
                queryOrder(orderNo, payType)
            }

            override fun onFail(code: Int, msg: String) {
                payCallback?.onFail(code, msg)
            }
        })
        // Built with flag 1 and the tn, sign and channel id, whereas startOnlinePay uses flag 0
        // with only the pay info and empty sign and channel.
        val payManager = UnionPayTask.buildPayData(1, tn, getDefaultCode(), sign, channelId)
        payTask?.startPay(payManager)
    }

    /**
     * 释放相关资源
     */
    fun release() {
        if (seManager != null) {
            seManager!!.destroy()
        }
        if (onlineTask != null) {
            onlineTask!!.release()
        }
        if (payTask != null) {
            payTask!!.release()
        }
        cancelRequest()
    }

    /**
     * 执行线上支付
     */
    fun startOnlinePay(payInfo: String?) {
        onlineTask = UnionPayTask(activity, object : PayCallback {
            override fun onSuccess() {
                queryOrder(orderNo, payType)
            }

            override fun onFail(code: Int, msg: String) {
                payCallback?.onFail(code, msg)
            }
        })
        val payManager = UnionPayTask.buildPayData(0, payInfo, getDefaultCode(), "", "")
        onlineTask?.startPay(payManager)
    }

    /**
     * 查询订单支付结果
     *
     * @param orderId 订单id
     * @param payMode 支付环境
     */
    private fun queryOrder(orderId: String?, payMode: Int) {
        // Any earlier query is cancelled and dropped before the new one is stored.
        cancelRequest()
        netConnectionNotify = RedPacketNotifyRequest(activity, object : NetConnectionHelper.NetCallback {
            override fun onStart(content: Any) {}
            override fun onSuccess(requestContent: Any, result: BaseNetConnection.NetResult) {
                payCallback?.onSuccess()
            }

            override fun onFail(
                requestContent: Any,
                result: BaseNetConnection.NetResult
            ) {
                // The server message is used when present, otherwise a fixed text for a failed
                // result query; the server status is the code either way.
                if (!TextUtils.isEmpty(result.message)) {
                    payCallback?.onFail(result.status, result.message)
                } else {
                    payCallback?.onFail(result.status, "查询支付结果失败")
                }
            }
        })
        netConnectionNotify?.requestNotify(orderId, payMode, "")
    }

    private fun cancelRequest() {
        netConnectionNotify?.cancelRequest()
        netConnectionNotify = null
    }

    /**
     * 检索付款列表回调
     */
    internal class SeCallback(private val callback: PayResultCallback?) : UnionSeManager.SeListener {
        /**
         * Builds one PayResult per reported channel: a supported type copies name and type into
         * channelName and channelCode, otherwise only enabled is cleared and the default code of
         * minus one and default name remain.
         */
        override fun onSeInfo(seName: String, seType: String, index: Int) {
            val payResult = PayResult()
            if (isSupportedCode(seType)) {
                payResult.enabled = true
                payResult.channelName = seName
                payResult.channelCode = seType
            } else {
                payResult.enabled = false
            }
            notifyResult(payResult)
        }

        /**
         * A failed query is reported like an unsupported channel, with enabled false; the info
         * text is dropped.
         */
        override fun onFailed(info: String) {
            val payResult = PayResult()
            payResult.enabled = false
            notifyResult(payResult)
        }

        /**
         * 回调上层
         *
         * @param payResult 支付结果
         */
        private fun notifyResult(payResult: PayResult) {
            callback?.onResult(payResult)
        }
    }

    class PayResult {
        var status = 0
        var errorCode = 0
        var sign = ""
        var seType = ""
        var seNames: List<String>? = null
        var amount = 0.0
        var retryCount = 0
        var enabled = true
        var channelCode = "-1"
        var channelName = "手机pay"
        var autoRetry = true
        var page = 1

        companion object {
            const val MODE_ONE = 1

            const val MODE_TWO = 2
        }
    }
}
