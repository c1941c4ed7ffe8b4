/*
 * Switches the user's role. createCall sends a RoleSwitchRequest both as a delimited string and as
 * Gson JSON and keeps the request. processResult then stores the new role as the user level,
 * reports push tags and may start a record query. createCall must run before processResult,
 * because processResult reads the lateinit request.
 */
package com.dradevio.net.driver

import android.content.Context
import com.milanix.beltanex.worker.PushManager
import com.milanix.beltanex.worker.global.TypeCodes
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.GsonUtil
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import retrofit2.Call

class NetSwitchRole(context: Context?) : ErrorHandlingCallback<RoleSwitchRequest, EmptyJsonBodyA>(context) {
    /**
     * Set in createCall; reading it before that call throws UninitializedPropertyAccessException.
     */
    lateinit var request : RoleSwitchRequest

    init {
        setDialogConfig(true, false, "请稍候...")
    }

    override fun createCall(request: RoleSwitchRequest): Call<ApiResponse<EmptyJsonBodyA>>? {
        this.request = request
        return RetrofitClient.create(DriverApi::class.java)
            ?.switchRole(data = request.toString(), jSONObject = GsonUtil.toJson(request)!!, bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun processResult(body: EmptyJsonBodyA) {
        // 切换角色成功后
        BaseUserInfoAccessor.setUserLevel(request.newRoleType)
        PushManager.reportPushTags(AppServices.getInstance())

        // 符合该角色类型时再请求一次记录数据
        MainScope().launch {
            // RecordQueryTask runs only when the new level passes TypeCodes.isType20, and it runs
            // inside a coroutine started on MainScope.
            if (TypeCodes.isType20(BaseUserInfoAccessor.getUserLevel())){
                RecordQueryTask(context).callSuspend(DriverInfoRequest())
            }
        }
    }
}
