package com.milanix.beltanex.worker.asyn.net

import android.content.Context
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.milanix.beltanex.worker.req.WorkStateSetRequest

/**
 * 上下班状态切换
 */
class StatusToggleTask(context: Context?, showDialog: Boolean, callback: NetCallback?) :
    NetConnection(context, showDialog, false, "正在提交，请稍候...", callback) {

    fun sendToggle(state: Int) {
        val params = buildParams(WorkStateSetRequest(state, 1).toString(), 1)
        if (params != null) {
            sendRequest(mApplication.baseSystemConfig.baseUrl, 1, params)
        } else {
            callback?.onFailure(this, NetResult.getEncryptError())
        }
    }
}
