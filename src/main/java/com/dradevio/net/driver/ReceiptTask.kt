/*
 * Builds the DriverApi.dealLocationAbnormal call from a WarnCloseRequest. It sends both its
 * toString text as data and its Gson JSON as jSONObject, with the user level as bct, and the
 * result type is EmptyJsonResponseThree.
 */
package com.dradevio.net.driver

import android.content.Context
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.GsonUtil
import retrofit2.Call

/**
 * 司机预警信息请求
 */
class ReceiptTask(context: Context?) :
    ErrorHandlingCallback<WarnCloseRequest, EmptyJsonResponseThree>(context) {
    init {
        // The first flag is false here, where the other tasks pass true or, in DriverFeeTask,
        // showLoading.
        setDialogConfig(false, false, "请稍候...")
    }

    override fun createCall(values: WarnCloseRequest): Call<ApiResponse<EmptyJsonResponseThree>>? {
        return RetrofitClient.createService(DriverApi::class.java)
            ?.dealLocationAbnormal(
                data = values.toString(),
                jSONObject = GsonUtil.toJson(values)!!,
                bct = BaseUserInfoAccessor.getUserLevel().toString()
            )
    }

    override fun validateBody(body: EmptyJsonResponseThree) {
        // Do Nothing
    }
}
