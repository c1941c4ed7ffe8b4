/*
 * Builds the DriverApi.refuseDialogInfo call and expects a RefuseInfoResponse. The only payload is
 * EmptyRequestBodyA's toString, which is its describe() text, sent as data with the user level as
 * bct.
 */
package com.dradevio.net.driver

import android.content.Context
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import retrofit2.Call

/**
 * 拒单弹窗信息请求
 */
class DriverQueryTask2(context: Context?) :
    ErrorHandlingCallback<EmptyRequestBodyA, RefuseInfoResponse>(context) {
    init {
        setDialogConfig(true, false, "请稍候...")
    }

    override fun createCall(values: EmptyRequestBodyA): Call<ApiResponse<RefuseInfoResponse>>? {
        return RetrofitClient.createService(DriverApi::class.java)
            ?.refuseDialogInfo(
                data = values.toString(),
                bct = BaseUserInfoAccessor.getUserLevel().toString()
            )
    }

    /**
     * No checks are added on the returned body.
     */
    override fun validateBody(body: RefuseInfoResponse) {
        // do nothing.
    }
}
