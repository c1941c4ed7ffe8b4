/*
 * Sends a payment request as a form POST whose parameters come from the top-level entries of a
 * JSON string, then reads the reply as `&`-separated `key=value` pairs. sendPayRequest stores the
 * trade number, pay key and channel type, which ParseData later reuses. When the reply's respCode
 * is "00", ParseData runs a synchronous follow-up query through the PayQueryNet built at
 * construction and passes that query's result, not the original reply, to the superclass. Any
 * other code yields a result with state 0 and respMsg as its message. onPrepare also calls
 * onPrepare on the query connection and drops it.
 */
package com.dradevio.pay.net

import android.content.Context
import android.text.TextUtils
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NameValuePair
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper
import org.json.JSONObject

class PayNetConn(context: Context?, callback: NetConnectionHelper.NetCallback?) :
        NetConnection(context, true, false, "正在支付。。。", callback) {
    /**
     * Kept from sendPayRequest so that ParseData can repeat them in the follow-up query.
     */
    var tradeNo: String? = null
    private var payKey: String? = null
    private var channelType = 0

    // 查询支付结果
    var queryConn: PayQueryNet? = null
    /**
     * The query connection gets no callback because ParseData takes queryPay's return value
     * directly.
     */
    init {
        isCancelable = false
        // 支付查询网络，在这里new是，不绑定callback
        queryConn = PayQueryNet(context, null)
    }

    fun sendPayRequest(resp: String?, url: String?, tradeNo: String?, payKey: String?, payType: Int) {
        this.tradeNo = tradeNo
        this.payKey = payKey
        channelType = payType
        val paramsList = ArrayList<NameValuePair>()
        // 将Json数据转换为Post参数
        if (resp != null) {
            try {
                val jsonObj = JSONObject(resp)
                val keys = jsonObj.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    // getString coerces numbers and booleans to text, so every entry becomes a
                    // string parameter; an empty key is skipped.
                    val value = jsonObj.getString(key)
                    if (!TextUtils.isEmpty(key)) {
                        paramsList.add(NameValuePair(key, value))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        super.request(url, 1, paramsList, 1, null, null)
    }

    override fun ParseData(result: NetResult): NetResult {
        var result = result
        var respCode = "-1"
        var respMsg = "未知错误"
        val tempResult = result.message
        // For example, "respCode=00&respMsg=OK" gives respCode "00" and respMsg "OK". The exact
        // key comparison means an item such as "xrespCode=00" is ignored, and "respCode=a=b"
        // yields only "a".
        val resultArray = tempResult.split("&").toTypedArray()
        for (item in resultArray) {
            if (item.contains("respCode")) {
                val temp = item.split("=").toTypedArray()
                if ("respCode" == temp[0]) {
                    respCode = temp[1]
                }
            }
            if (item.contains("respMsg")) {
                val temp = item.split("=").toTypedArray()
                if ("respMsg" == temp[0]) {
                    respMsg = temp[1]
                }
            }
        }
        // On "00" the whole result is replaced, so its state and message come from the query;
        // otherwise the defaults "-1" and the unknown-error text apply when the keys are absent.
        if ("00" == respCode) {
            result = queryConn!!.queryPay(tradeNo, payKey, channelType)
        } else {
            result.state = 0
            result.message = respMsg
        }
        return super.ParseData(result)
    }

    override fun onPrepare() {
        if (queryConn != null) {
            queryConn!!.onPrepare()
            queryConn = null
        }
        super.onPrepare()
    }
}
