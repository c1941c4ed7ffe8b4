/*
 * Fetches wait fee info via DriverApi.waitFeeInfo for an OrderIdRequest2 and returns a
 * WaitFeeBody.
 */
package com.dradevio.net.driver

import android.content.Context
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import retrofit2.Call

class SimpleTask(context: Context?) : ErrorHandlingCallback<OrderIdRequest2, WaitFeeBody>(context) {

    init {
        setDialogConfig(true, false, "请稍候...")
    }

    override fun createCall(request: OrderIdRequest2): Call<ApiResponse<WaitFeeBody>>? {
        // Unlike the other tasks here, only data and bct are sent. No Gson JSON is built, so no !!
        // can throw, and bct is the user level as text.
        return RetrofitClient.create(DriverApi::class.java)
            ?.waitFeeInfo(
                data = request.toString(),
                bct = BaseUserInfoAccessor.getUserLevel().toString()
            )
    }

    override fun handleBody(body: WaitFeeBody) {

    }
}
