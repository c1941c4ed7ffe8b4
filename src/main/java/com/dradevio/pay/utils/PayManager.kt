/*
 * Routes a payment to one of four channels (Alipay, WeChat, the e_2 object, or an HTTP payment
 * through PayNetConn) and funnels each channel's outcome into the single PayCallback held here.
 * The Alipay and WeChat helpers and the e_2 object are created on first use and reused afterwards,
 * while payByUupt builds a new PayNetConn on each call. Outcomes reach the caller only if callback
 * is set before the payment finishes, since every report goes through a null-safe call. release
 * shuts down the network connection and the e_2 object and releases whichever helpers exist.
 */
package com.dradevio.pay.utils

import android.app.Activity
import android.text.TextUtils
import com.chinaums.pppay.unify.e_2
import com.chinaums.pppay.unify.f_2
import com.chinaums.pppay.unify.g_2
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper
import com.dradevio.pay.net.PayNetConn
import com.dradevio.paylibs.alipay.AlipayPayment
import com.dradevio.paylibs.wx.WxPayment

class PayManager(var activity: Activity) {
    var unifyPay: e_2? = null
    /**
     * Set by each payUnify call because the e_2 listener is registered only once. A failure is
     * therefore reported with the payType of the most recent request.
     */
    var failCode = 0
    private var alipayHelper: AlipayPayment? = null
    var wxHelper: WxPayment? = null
    var payNetConn: PayNetConn? = null
    var callback: PayCallback? = null
        /**
         * The setter is renamed on the JVM because the property's default setter would clash with
         * the explicit setCallback, which has the same signature.
         */
        @JvmName("assignCallback") set

    fun setCallback(callback: PayCallback?) {
        this.callback = callback
    }

    fun payAlipay(orderInfo: String?) {
        if (alipayHelper == null) {
            alipayHelper = AlipayPayment(activity, object : com.dradevio.paylibs.PayCallback {
                override fun onFail(code: Int, errorMsg: String) {
                    callback?.onFail(code, errorMsg)
                }

                override fun onSuccess() {
                    notifySuccess()
                }
            })
        }
        alipayHelper!!.pay(orderInfo)
    }

    private fun notifySuccess() {
        callback?.onSuccess()
    }

    fun payWechat(orderInfo: String?) {
        if (wxHelper == null) {
            wxHelper = WxPayment(activity, object : com.dradevio.paylibs.PayCallback {
                override fun onFail(code: Int, errorMsg: String) {
                    callback?.onFail(code, errorMsg)
                }

                override fun onSuccess() {
                    notifySuccess()
                }
            })
        }
        wxHelper!!.pay(orderInfo)
    }

    fun payUnify(payInfo: String?, payType: Int, exceptionMsg: String?) {
        failCode = payType
        if (unifyPay == null) {
            unifyPay = e_2.d(activity)
            // A code of "0000" is reported as success; any other code goes to onFail with failCode
            // and the listener's message.
            unifyPay?.l { code, msg ->
                if ("0000" == code) {
                    notifySuccess()
                } else {
                    if (callback != null) {
                        callback!!.onFail(failCode, msg)
                    }
                }
            }
        }
        val reqObj = f_2()
        // A payType of 0 selects "02", and any other value selects "01".
        if (payType == 0) {
            reqObj.b = "02"
        } else {
            reqObj.b = "01"
        }
        reqObj.a = payInfo
        unifyPay?.k(reqObj)
        // Only for "02", after submitting, g_2.d is checked; a true result also reports onFail
        // with exceptionMsg, or an empty string when it is null. An exception there counts as
        // false.
        if (TextUtils.equals(reqObj.b, "02")) {
            var ifAZPLib = false
            try {
                ifAZPLib = g_2.d(activity)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (ifAZPLib) {
                callback?.onFail(failCode, exceptionMsg ?: "")
            }
        }
    }

    fun payByUupt(resp: String?, url: String?, tradeNo: String?, payKey: String?, payType: Int) {
        // A cancel is reported as code 0 with the cancel text, and a failure passes the result's
        // state and message through.
        payNetConn = PayNetConn(activity, object : NetConnectionHelper.NetCallback {
            override fun onCancel(netConnection: Any) {
                callback?.onFail(0, "用户取消")
            }

            override fun onSuccess(netConnection: Any, result: NetResult) {
                notifySuccess()
            }

            override fun onFail(netConnection: Any, result: NetResult) {
                callback?.onFail(result.state, result.message)
            }
        })
        payNetConn!!.sendPayRequest(resp, url, tradeNo, payKey, payType)
    }

    private fun closeUnifyPay() {
        try {
            if (unifyPay != null) {
                unifyPay!!.a()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun closePayNet() {
        if (payNetConn != null) {
            // PayNetConn.onPrepare also calls onPrepare on its query connection and drops it.
            payNetConn!!.onPrepare()
            payNetConn = null
        }
    }

    fun release() {
        closePayNet()
        // Errors while closing the e_2 object are only printed, so the helpers below are still
        // released.
        closeUnifyPay()
        if (alipayHelper != null) {
            alipayHelper!!.release()
        }
        if (wxHelper != null) {
            wxHelper!!.release()
        }
    }

    interface PayCallback {
        fun onSuccess()
        fun onFail(code: Int, errorMsg: String)
    }
}
