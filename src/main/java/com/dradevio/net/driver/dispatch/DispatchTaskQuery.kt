/*
 * Asks which dispatch site the driver may act on now, and mirrors the answer into the shared
 * dispatch config from AppServices. createCall sends the request through
 * getDispatchCurrentTaskNum. onResult then either clears the stored task or overwrites its id,
 * state, title and hexagon boundary, so any code reading that config sees the latest reply.
 */
package com.dradevio.net.driver.dispatch

import android.content.Context
import android.text.TextUtils
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.GsonUtil
import retrofit2.Call

/**
 * 查询当前可以操作的站点信息
 */
class DispatchTaskQuery(context: Context?, showDialog: Boolean = false) : ErrorHandlingCallback<DispatchTaskRequest, DispatchTaskResponse>(context) {

    /**
     * Assigned in createCall; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var request: DispatchTaskRequest

    init {
        setDialogConfig(showDialog, false, "请稍候...")
    }

    override fun createCall(request: DispatchTaskRequest): Call<ApiResponse<DispatchTaskResponse>>? {
        this.request = request
        val api = RetrofitClient.create(DriverApi::class.java)
        // Null when RetrofitClient gives no API; !! throws on a null JSON string.
        return api?.getDispatchCurrentTaskNum(jSONObject = GsonUtil.toJson(request)!!,
                bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun onResult(body: DispatchTaskResponse) {
        val sp = AppServices.getBaseDispatchConfig()
        // taskNum comes from optString, so a missing key gives an empty string and lands here,
        // wiping any earlier task.
        if(TextUtils.isEmpty(body.taskNum)){
            sp.resetTask()
        }else{
            // The four fields are written together so that id, state, title and boundary describe
            // the same site; an empty boundary list is stored as it is.
            sp.taskId = body.taskNum
            sp.taskState = body.taskStatus
            sp.taskTitle = body.notifyMsg
            sp.hexBoundary = body.h3HexBoundary
        }
    }
}
