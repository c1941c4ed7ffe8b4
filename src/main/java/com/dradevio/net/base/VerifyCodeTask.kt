package com.dradevio.net.base

import android.content.Context
import com.dradevio.net.DriverService
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.GsonUtil
import retrofit2.Call

class VerifyCodeTask(context: Context?) :
    ErrorHandlingCallback<VerifyCodeRequest, VerifyCodeResponse>(context) {

    /**
     * The dialog flags are fixed for every instance of this task.
     */
    init {
        setDialogConfig(true, false, "请稍候...")
    }

    /**
     * The response body is not used here.
     */
    override fun handleBody(body: VerifyCodeResponse) {}

    /**
     * Returns null when RetrofitClient.create gives no service. The toJson result is asserted
     * non-null, so a null there throws.
     */
    override fun createCall(request: VerifyCodeRequest): Call<ApiResponse<VerifyCodeResponse>>? {
        // The first parameter of submitCode keeps its default value
        return RetrofitClient.create(DriverService::class.java)
            ?.submitCode(
                data = request.toString(),
                json = GsonUtil.toJson(request)!!,
                bct = BaseUserInfoAccessor.getUserLevel().toString()
            )
    }
}
