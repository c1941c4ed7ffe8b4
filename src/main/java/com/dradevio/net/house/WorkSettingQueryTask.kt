/*
 * Reads the housekeeping grab setting. createCall serializes any BaseBean with Gson into jsonData
 * for queryHouseGrabSetting and adds the user level as bct. The reply is typed as
 * WorkSettingResponse, which parses its own fields. showLoading defaults to true.
 */
package com.dradevio.net.house

import android.content.Context
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.net.HouseOrderService
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.GsonUtil
import retrofit2.Call

class WorkSettingQueryTask(
    context: Context?, showLoading: Boolean = true
) : ErrorHandlingCallback<BaseBean, WorkSettingResponse>(context) {
    init {
        setDialogConfig(showLoading, false, "请稍候...")
    }

    /**
     * When RetrofitClient.createService returns null, this returns null instead of a call.
     */
    override fun createCall(request: BaseBean): Call<ApiResponse<WorkSettingResponse>>? {
        return RetrofitClient.createService(
            HouseOrderService::class.java
        )?.queryHouseGrabSetting(
            jsonData = GsonUtil.toJson(request)!!,
            bct = BaseUserInfoAccessor.getUserLevel().toString()
        )
    }

    public override fun handleBody(body: WorkSettingResponse) {

    }
}
