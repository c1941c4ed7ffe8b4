/*
 * Requests dispatch task details for a TaskNumRequest via DriverApi.getDispatchTaskDetail and
 * copies the reply into the dispatch config returned by AppServices.getBaseDispatchConfig.
 */
package com.dradevio.net.driver

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.GsonUtil
import retrofit2.Call

@StabilityInferred(parameters = 0)
class TaskSubmitTask(
    context: Context?,
    isShowTipLoading: Boolean = true
) : ErrorHandlingCallback<TaskNumRequest, TaskDetailResponse>(context) {

    /**
     * Set in createCall, and uninitialized until the first call has been built.
     */
    lateinit var request: TaskNumRequest

    init {
        setDialogConfig(isShowTipLoading, false, "请稍候...")
    }

    /**
     * Gson JSON of the request is sent as jSONObject with the user level as bct, and the request
     * is saved before the service lookup.
     */
    override fun createCall(request: TaskNumRequest): Call<ApiResponse<TaskDetailResponse>>? {
        this.request = request
        val api = RetrofitClient.getService(DriverApi::class.java)
        return api?.getDispatchTaskDetail(jSONObject = GsonUtil.toJson(request)!!, bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun handleBody(body: TaskDetailResponse) {
        // The deadline is cleared first, then taskStatus, taskNum, notifyMsg and h3HexBoundary
        // from the body replace whatever values the config held before.
        AppServices.getBaseDispatchConfig().requestDispatchDeadline = ""
        val dispatchConfig = AppServices.getBaseDispatchConfig()
        dispatchConfig.taskState = body.taskStatus
        dispatchConfig.taskId = body.taskNum
        dispatchConfig.taskTitle = body.notifyMsg
        dispatchConfig.hexBoundary = body.h3HexBoundary

    }
}
