/*
 * Sends any housekeeping request through DriverApi.requestHouseServices and passes the raw
 * response text to a JsonParseCallback, such as the driver or grade parsers. The request goes in
 * its toString form, together with the system config URL and the user level. When createService
 * returns null, createCall returns null.
 */
package com.dradevio.net.house

import android.content.Context
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.system.app.SystemConfigAccessor
import org.json.JSONException
import retrofit2.Call

internal class FollowRequestTask<Q : BaseHousekeepingRequest>(
    context: Context?,
    private val callback2: JsonParseCallback?
) : ErrorHandlingCallback<Q, BaseHousekeepingResponse>(context) {

    init {
        // Passes false in the slot where the other tasks pass their showLoading flag.
        setDialogConfig(false, false, "正在获取，请稍候...")
    }

    override fun createCall(request: Q): Call<ApiResponse<BaseHousekeepingResponse>>? {
        return RetrofitClient.createService(
            DriverApi::class.java
        )?.requestHouseServices(
            SystemConfigAccessor.getSystemConfigUrl(),
            request.toString(),
            BaseUserInfoAccessor.getUserLevel().toString()
        )
    }

    @Throws(JSONException::class)
    public override fun handleBody(body: BaseHousekeepingResponse) {
        callback2?.onResult(body.json)
    }
}
