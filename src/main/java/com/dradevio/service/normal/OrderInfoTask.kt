/*
 * Looks up a task by the taskNum string from a Bundle and reports the network result through the
 * inherited callback, with the constructor's data and type. start() cancels any earlier request on
 * the same instance before sending. When a valid reply carries a detail that passes
 * OrderKindChecker.isTypeZero, an activity built by IntentRouter is opened before the callback
 * runs.
 */
package com.dradevio.service.normal

import android.content.Context
import android.os.Bundle
import com.alvirel.netlib.BaseNetConnection
import com.dradevio.net.driver.TaskNumRequest
import com.dradevio.net.driver.TaskSubmitTask
import com.dradevio.order.utils.OrderKindChecker
import com.dradevio.services.task.TaskRequest
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter

/**
 * 查询任务任务
 */
class OrderInfoTask<T>(
    context: Context?,
    data: T,
    type: Int
) : TaskRequest<T>(context!!, data, type) {

    private var taskInfoRequest: TaskSubmitTask? = null

    fun cancel(){
        cancelRequest()
    }

    private fun cancelRequest(){
        taskInfoRequest?.cancel()
        taskInfoRequest = null
    }

    fun start(params: Bundle?){
        if (params == null) {
            val netResult = BaseNetConnection.NetResult.unknownError()
            netResult.message = "数据有问题"
            callback?.onSuccess(data, type, netResult)
            return
        }

        val taskNum = params.getString("taskNum")?: ""

        cancelRequest()
        val request = TaskNumRequest(taskNum)
        taskInfoRequest = TaskSubmitTask(context)
        taskInfoRequest?.enqueue(request){
            // Clears the reference once the reply arrives, so a later cancel() has nothing left to
            // stop.
            cancelRequest()
            val netResult = BaseNetConnection.NetResult(it.code, it.message)
            if (it.isValid){
                // A missing data or detail skips the activity launch, but the result is still
                // reported below.
                it.data?.detail?.let { detail ->
                    if (OrderKindChecker.isTypeZero(detail.taskStatus)) {
                        val intent = IntentRouter.createDispatchTask(context, detail)
                        ActivityLauncher.startContextActivity(context, intent)
                    }
                }
                callback?.onFailure(data, type, netResult)
            } else {
                callback?.onSuccess(data, type, netResult)
            }
        }
    }

}
