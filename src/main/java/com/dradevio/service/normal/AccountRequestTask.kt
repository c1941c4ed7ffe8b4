package com.dradevio.service.normal

import android.content.Context
import android.text.TextUtils
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.milanix.beltanex.worker.asyn.net.StatusToggleTask
import com.dradevio.services.task.TaskRequest
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.BaseUserInfoAccessor

/**
 * context!! throws if a null Context is passed, so a Context must always be supplied.
 */
class AccountRequestTask<T>(context: Context?,
                            data: T, type: Int) : TaskRequest<T>(context!!, data, type) {

    var request: StatusToggleTask?=null
    /**
     * 释放请求
     */
    private fun releaseRequest() {
        request?.onPrepare()
        request = null
    }

    /**
     * 取消任务
     */
    fun cancel() {
        releaseRequest()
    }

    /**
     * 开启请求
     */
    fun startRequest() {
        // With no logged-in user id, no request is sent and the callback gets an unknown-error
        // result.
        if (TextUtils.isEmpty(BaseUserInfoAccessor.getUserId())) {
            val result = NetResult.unknownError()
            result.setMessage("用户没有登录")
            callback?.onSuccess(data, type, result)
            return
        }
        releaseRequest()
        // The request is built with application, not context.
        request = StatusToggleTask(application, false, object : NetCallback {
            override fun onStart(connection: Any) {
                callback?.onProgress(data, type)
            }

            override fun onSuccess(connection: Any, mCode: NetResult) {
                if (request != null) {
                    releaseRequest()
                }
                callback?.onFailure(data, type, mCode)
            }

            override fun onFail(connection: Any, mCode: NetResult) {
                if (request != null) {
                    releaseRequest()
                }
                callback?.onSuccess(data, type, mCode)
            }
        })
        // Sends the work status read from user config at call time, not at construction.
        request!!.sendToggle(AppServices.getCustomUserInfo2().startWorkState)
    }
}
