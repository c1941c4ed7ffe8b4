/*
 * Sends a SubmitBtnReq to the system config URL, building request parameters from both the
 * object's comma string and its Gson JSON. The constructor fixes the NetConnection flags and the
 * progress message shown while submitting.
 */
package com.dradevio.auth.v1.net

import android.content.Context

import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NameValuePair
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.dradevio.auth.v1.bean.SubmitBtnReq
import com.dradevio.system.app.SystemConfigAccessor
import com.dradevio.util.GsonUtil

class SubmitBtnTask(context: Context?, callback: NetCallback?) :
    NetConnection(context, true, false, "正在提交，请稍候...", callback) {
    fun submit(submitBtnReq: SubmitBtnReq) {
        val data: List<NameValuePair>? = buildParamsWithJson(submitBtnReq.toString(), 1, GsonUtil.toJson(submitBtnReq))
        // If parameters could not be built, the failure goes to the callback as a param error and
        // no request is sent.
        if (data == null) {
            if (callback != null) {
                callback?.onFailure(this, NetResult.paramError())
            }
            return
        }
        sendRequest(SystemConfigAccessor.getSystemConfigUrl(), 1, data)
    }
}
