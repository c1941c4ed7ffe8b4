package com.dradevio.service.normal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.net.base.NewUserQueryBody
import com.dradevio.net.base.RecommendRuleInfo
import com.dradevio.net.base.RecommendRuleRequest
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.retrofit2.conn.ResponseCallback
import com.dradevio.services.task.TaskRequest
import com.dradevio.system.app.BaseUserInfoAccessor

/**
 * context!! throws if a null Context is passed, so a Context must always be supplied.
 */
class UserUpdateTask<T>(context: Context?, data: T, type: Int) : TaskRequest<T>(context!!, data, type) {
    private var request: RecommendRuleRequest? = null
    private fun releaseRequest() {
        request?.cancel()
        request = null
    }

    fun cancel() {
        releaseRequest()
    }

    fun startRequest(bundle: Bundle?) {
        if (bundle == null) {
            val result = NetResult.unknownError()
            result.setMessage("数据有问题")
            callback?.onSuccess(data, type, result)
            return
        }
        // With no logged-in user id, no request is sent and the callback gets an unknown-error
        // result.
        if (TextUtils.isEmpty(BaseUserInfoAccessor.getUserId())) {
            val result = NetResult.unknownError()
            result.setMessage("用户没有登录")
            callback?.onSuccess(data, type, result)
            return
        }
        // Cancels any earlier RecommendRuleRequest before replacing it, so at most one is in
        // flight.
        releaseRequest()
        request = RecommendRuleRequest(context)
        request!!.enqueue(NewUserQueryBody(), object : ResponseCallback<RecommendRuleInfo> {
            override fun onResponse(response: ApiResponse<RecommendRuleInfo>) {
                // The response code and message are copied into a NetResult, so callers get the
                // same result type as the other tasks.
                val result = NetResult(response.getCode(), response.getMessage())
                if (response.isSuccess()) {
                    // The "update_user_wen_an" broadcast goes out only when the response succeeds.
                    val intent = Intent("update_user_wen_an")
                    AppUtils.startIntent(
                        context,
                        intent
                    )
                    callback?.onFailure(data, type, result)
                } else {
                    releaseRequest()
                    callback?.onSuccess(data, type, result)
                }
            }
        })
    }
}
