/*
 * Sends a CurrentOrderRequest through FreightOrderService.getPersonalCenter and copies figures
 * from the returned DriverInfo into the shared AppServices.customUserInfo2 object. Both createCall
 * and handleBody override ErrorHandlingCallback. createCall builds the Retrofit call, and
 * handleBody takes the parsed DriverInfo. The dialog settings are fixed once in init, with the
 * dialog off by default.
 */
package com.dradevio.net.freight.order

import android.content.Context
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.net.FreightOrderService
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.GsonUtil
import retrofit2.Call

class CurrentOrderTask(
    context: Context?,
    isShowDialog: Boolean = false
) : ErrorHandlingCallback<CurrentOrderRequest, DriverInfo>(context) {

    /**
     * Set by createCall. Reading it before createCall has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var request: CurrentOrderRequest

    init {
        setDialogConfig(isShowDialog, false, "请稍候...")
    }

    override fun createCall(request: CurrentOrderRequest): Call<ApiResponse<DriverInfo>>? {
        this.request = request
        // If create returns null, the safe call makes createCall return null. The request is sent
        // as Gson JSON, a null result from toJson throws NullPointerException through !!, and bct
        // carries the user level as text.
        val api = RetrofitClient.create(FreightOrderService::class.java)
        // 第一个参数使用接口默认值
        return api?.getPersonalCenter(
            jsonData = GsonUtil.toJson(request)!!,
            bct = BaseUserInfoAccessor.getUserLevel().toString()
        )
    }

    override fun handleBody(body: DriverInfo) {
        AppServices.customUserInfo2.apply {
            // A null todayFinishMoney is stored as an empty string. The other two values are
            // copied as they are.
            totalFinishMoney = body.todayFinishMoney ?: ""
            todayFinishNum = body.todayFinishNum
            onlineTime = body.onlineTime
        }
    }
}
