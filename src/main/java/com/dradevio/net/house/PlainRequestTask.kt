/*
 * Saves the housekeeping grab setting. createCall serializes a TelephoneNotifySwitch with Gson and
 * posts it to updateHouseGrabSetting, with the user level as bct. The !! throws a
 * NullPointerException before any call when serialization yields null. A loading dialog is
 * requested by default and can be turned off through showLoading.
 */
package com.dradevio.net.house

import android.content.Context
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.net.HouseOrderService
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.retrofit2.bean.JsonBean
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.GsonUtil
import retrofit2.Call

class PlainRequestTask(
    context: Context?, showLoading: Boolean = true
) : ErrorHandlingCallback<TelephoneNotifySwitch, JsonBean>(context) {
    init {
        setDialogConfig(showLoading, false, "请稍候...")
    }

    override fun createCall(request: TelephoneNotifySwitch): Call<ApiResponse<JsonBean>>? {
        return RetrofitClient.createService(
            HouseOrderService::class.java
        )?.updateHouseGrabSetting(
            jsonData = GsonUtil.toJson(request)!!,
            bct = BaseUserInfoAccessor.getUserLevel().toString()
        )
    }

    public override fun handleBody(body: JsonBean) {

    }
}
