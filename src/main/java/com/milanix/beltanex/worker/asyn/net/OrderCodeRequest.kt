/*
 * Sends a code and a type as a comma-joined parameter string through NetConnection. When the
 * parameters cannot be built, it reports a parameter error to the callback.
 */
package com.milanix.beltanex.worker.asyn.net

import android.content.Context
import com.alvirel.common.CommonUtils
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback

/**
 * 请求订单码
 */
@Deprecated("替换为retrofit")
class OrderCodeRequest(context: Context?, callback: NetCallback?) :
    NetConnection(context, false, false, "", callback) {

    fun requestWithCode(code: String?, type: Int) {
        reset()
        // Any exception from formatting or building the parameters is printed and treated like a
        // null result, which leads to onFailure with a parameter error.
        val params = try {
            buildParams(
                "3038," + CommonUtils.formatParam(code) + ","
                        + type, 1
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (params != null) {
            sendRequest(app.baseSystemConfig.baseUrl, 1, params)
        } else {
            callback?.onFailure(this, NetResult.paramError())
        }
    }

    override fun postProcess(mCode: NetResult): NetResult {
        return super.postProcess(mCode)
    }
}
