/*
 * Builds the checkTakeCode call on DriverApi for a PickCodeRequest, with ErrorHandlingCallback
 * supplying the request lifecycle around createCall and handleBody.
 */
package com.dradevio.net.driver

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import retrofit2.Call

@StabilityInferred(parameters = 0)
class BodyNetTask(context: Context?) :
    ErrorHandlingCallback<PickCodeRequest, JsonResponse>(context) {

    init {
        setDialogConfig(true, false, "请稍候...")
    }

    /**
     * The request goes out as its toString() text in data, and bct carries the user level as a
     * string; a null service from getService yields a null call.
     */
    override fun createCall(request: PickCodeRequest): Call<ApiResponse<JsonResponse>>? {
        val api = RetrofitClient.getService(DriverApi::class.java)
        return api?.checkTakeCode(data = request.toString(), bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun handleBody(body: JsonResponse) {
    }
}
