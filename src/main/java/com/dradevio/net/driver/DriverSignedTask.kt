/*
 * Sends a GroupIdRequest through DriverApi.getGroupInfo, expecting a CacheAndRefreshResponse; init
 * sets the dialog configuration, and createCall builds the Retrofit call or returns null when
 * createService gives no service.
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

class DriverSignedTask(context: Context?) :
    ErrorHandlingCallback<GroupIdRequest, CacheAndRefreshResponse>(
        context
    ) {
    init {
        setDialogConfig(true, false, "请稍候...")
    }

    override fun createCall(request: GroupIdRequest): Call<ApiResponse<CacheAndRefreshResponse>>? {
        val api = RetrofitClient.createService(DriverApi::class.java) ?: return null
        // Sends the describe() string and the Gson JSON of the request, plus the user level as
        // text; !! throws NullPointerException if toJson returns null.
        return api.getGroupInfo(
            data = request.toString(), jSONObject = GsonUtil.toJson(request)!!,
            bct = BaseUserInfoAccessor.getUserLevel().toString()
        )
    }

    override fun handleBody(body: CacheAndRefreshResponse) {

    }
}
