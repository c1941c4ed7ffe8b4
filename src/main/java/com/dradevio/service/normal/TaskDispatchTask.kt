/*
 * Sends a dispatch enter request for a taskNum and enterOrExist pair read from a Bundle, and
 * reports the result through the inherited callback with the constructor's data and type. The last
 * pair that succeeded is kept in the companion object, which every instance shares. A start() with
 * that same pair is answered at once with code 0 and makes no network call. start() cancels any
 * pending request on the instance before sending a new one.
 */
package com.dradevio.service.normal

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.alvirel.netlib.BaseNetConnection
import com.dradevio.net.driver.dispatch.DispatchEnterQuery
import com.dradevio.net.driver.dispatch.DispatchEnterRequest
import com.dradevio.services.task.TaskRequest

/**
 * 任务调度任务
 */
class TaskDispatchTask<T>(
    context: Context?,
    data: T,
    type: Int
) : TaskRequest<T>(context!!, data, type) {

    companion object{
        var taskNum = ""

        var enterOrExist = 0

        /**
         * 是否与上次请求相同的任务
         */
        fun isSameTask(taskNum: String, enterOrExist: Int) : Boolean {
            // Example: after a successful request for "A1" with enterOrExist 1, the pair ("A1", 1)
            // matches here, while ("A1", 2) does not and goes on to the network.
            return TextUtils.equals(taskNum, this.taskNum)
                    && enterOrExist == this.enterOrExist
        }

        /**
         * 保存当前的任务
         */
        fun saveTask(taskNum: String, enterOrExist: Int){
            this.taskNum = taskNum
            this.enterOrExist = enterOrExist
        }

    }

    private var dispatchRequest: DispatchEnterQuery? = null

    fun cancel() {
        cancelRequest()
    }

    private fun cancelRequest() {
        dispatchRequest?.cancel()
        dispatchRequest = null
    }

    fun start(params: Bundle?) {
        if (params == null) {
            val netResult = BaseNetConnection.NetResult.unknownError()
            netResult.message = "数据有问题"
            callback?.onSuccess(data, type, netResult)
            return
        }

        val taskNum = params.getString("taskNum")?: ""
        val enterOrExist = params.getInt("enterOrExist")

        if (isSameTask(taskNum, enterOrExist)) {
            val netResult = BaseNetConnection.NetResult(0, "重复请求")
            callback?.onSuccess(data, type, netResult)
            return
        }

        cancelRequest()
        val request = DispatchEnterRequest(taskNum, enterOrExist)
        dispatchRequest = DispatchEnterQuery(context)
        dispatchRequest?.enqueue(request) {
            cancelRequest()

            // Only a success records the pair, so a failed reply lets the same request be sent
            // again.
            if (it.isSuccess) {
                saveTask( taskNum, enterOrExist)
            }

            val netResult = BaseNetConnection.NetResult(it.code, it.message)
            if (it.isValid) {
                callback?.onFailure(data, type, netResult)
            } else {
                callback?.onSuccess(data, type, netResult)
            }
        }
    }

}
