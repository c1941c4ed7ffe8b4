package com.milanix.beltanex.worker.asyn.net

import android.content.Context
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.milanix.beltanex.worker.req.DriverVerifyRequest
import com.dradevio.util.ResultCodes
import com.dradevio.util.GsonUtil

/**
 * 司机注册提交（1019）
 */
class RegisterVerifyTask(context: Context?, callback: NetCallback?) :
    NetConnection(context, true, false, "正在提交，请稍候...", callback) {

    fun sendRegister(request: DriverVerifyRequest) {
        val params = buildParamsWithJson(request.toString(), 0, GsonUtil.toJson(request))
        if (params != null) {
            sendRequest(mApplication.baseSystemConfig.baseUrl, 1, params)
        } else {
            callback?.onFailure(this, NetResult.getEncryptError())
        }
    }

    fun isCodeMinus101910(result: NetResult): Boolean = result.state == ResultCodes.CODE_NEG_101910

    fun isCodeMinus101915(result: NetResult): Boolean = result.state == ResultCodes.CODE_NEG_101915
}
