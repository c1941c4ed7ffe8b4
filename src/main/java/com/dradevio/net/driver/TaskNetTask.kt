/*
 * Fetches WorkMapEncryptInfo through DriverService.getAmap, sends an AddressListResponse as Gson
 * JSON, and keeps the last request it was given.
 */
package com.dradevio.net.driver

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.dradevio.net.DriverService
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.GsonUtil
import retrofit2.Call

@StabilityInferred(parameters = 0)
class TaskNetTask(context: Context?, isShowTipLoading: Boolean = true) :
    ErrorHandlingCallback<AddressListResponse, WorkMapEncryptInfo>(context) {

    /**
     * Assigned in createCall, so reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var request: AddressListResponse


    /**
     * isShowTipLoading, which defaults to true, becomes the first dialog flag.
     */
    init {
        setDialogConfig(isShowTipLoading, false, "请稍候...")
    }

    /**
     * The request is stored before the service lookup, so it is set even when the call comes back
     * null; a null from toJson throws at the non-null assertion.
     */
    override fun createCall(request: AddressListResponse): Call<ApiResponse<WorkMapEncryptInfo>>? {
        this.request = request
        val api = RetrofitClient.getService(DriverService::class.java)
        return api?.getAmap(json = GsonUtil.toJson(request)!!, bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun handleBody(body: WorkMapEncryptInfo) {
    }
}
