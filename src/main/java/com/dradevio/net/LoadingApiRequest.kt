/*
 * Fetches start-of-work appeal information from DriverApi, parsed as AppealResponse, and
 * configures the inherited loading dialog with a waiting message in init. createCall sends the
 * system config URL, the SceneRequestBody text and the user level as a string.
 */
package com.dradevio.net

import android.content.Context
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.system.app.SystemConfigAccessor
import retrofit2.Call

class LoadingApiRequest(mContext: Context) :
    ErrorHandlingCallback<SceneRequestBody, AppealResponse>(mContext) {
    var context3 = mContext

    init {
        setDialogConfig(true, false, "正在获取，请稍候...")
    }

    override fun createCall(request: SceneRequestBody): Call<ApiResponse<AppealResponse>>? {
        val driverApi = RetrofitClient.createService(DriverApi::class.java)
        // If createService returns null, createCall also returns null.
        return driverApi?.getStartWorkAppealInfo(
            SystemConfigAccessor.getSystemConfigUrl(),
            request.toString(),
            BaseUserInfoAccessor.getUserLevel().toString()
        )
    }

    override fun onBodyParsed(body: AppealResponse) {
    }
}
