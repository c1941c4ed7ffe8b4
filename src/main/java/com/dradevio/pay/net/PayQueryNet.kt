/*
 * Queries a payment's result by building a comma-joined payload of the fixed prefix 2050, the
 * trade number, the encoded pay key and the pay type, then wrapping it with buildParams and
 * posting it to the system config URL. requestQuery sends the post asynchronously and reports a
 * wrapping failure through the callback. queryPay posts synchronously and returns either the
 * response or an encryption-error result. doInBackground waits one second before doing the
 * superclass's work.
 */
package com.dradevio.pay.net

import android.content.Context
import com.alvirel.common.CommonUtils
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper
import com.dradevio.system.app.SystemConfigAccessor

class PayQueryNet(context: Context?, callback: NetConnectionHelper.NetCallback?) :
        NetConnection(context, true, false, "正在查询结果，请稍后", callback) {
    fun requestQuery(tradeNo: String?, payKey: String?, payType: Int) {
        var data: String? = null
        try {
            // For example, tradeNo "T1" and payType 2 give "2050,T1,<encoded key>,2". A null
            // tradeNo is concatenated as "null", and if encode throws, data stays null and is
            // still passed to buildParams.
            data = "2050" + "," +
                    tradeNo + "," +
                    CommonUtils.encode(payKey) + "," +
                    payType
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val formParams = buildParams(data, 1)
        if (formParams != null) {
            postRequest(SystemConfigAccessor.getSystemConfigUrl(),
                    1, formParams)
        } else {
            // When the connection was built without a callback, as PayNetConn does, this failure
            // goes unreported.
            callback?.onFail(this, NetResult.getEncryptError())
        }
    }

    fun queryPay(tradeNo: String?, payKey: String?, payType: Int): NetResult {
        var data: String? = null
        try {
            data = "2050" + "," +
                    tradeNo + "," +
                    CommonUtils.encode(payKey) + "," +
                    payType
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val formParams = buildParams(data, 1)
        // Unlike requestQuery, a wrapping failure here comes back as the return value instead of
        // through the callback.
        return if (formParams != null) {
            postDataSync(SystemConfigAccessor.getSystemConfigUrl(),
                    1, formParams)
        } else {
            NetResult.getEncryptError()
        }
    }

    override fun doInBackground(vararg params: String): NetResult {
        // 查询前先等待1秒
        try {
            // An interrupt only cuts the wait short; the query still runs.
            Thread.sleep(1000)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        val result = super.doInBackground(*params)
        return result
    }
}
