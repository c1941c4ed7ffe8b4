/*
 * Fetches an interface list through DriverService.getJavaSwitchApi and stores it in the shared
 * config from AppServices.getBaseFixConfig, where other code can read it. Whether the progress
 * dialog shows follows the showDialog argument, which is false by default.
 */
package com.dradevio.net.driver

import android.content.Context
import com.dradevio.net.DriverService
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.GsonUtil
import retrofit2.Call

/**
 * 接口列表-http
 */
class ConfigSyncTask(context: Context?, showDialog:Boolean = false) : ErrorHandlingCallback<ConfigSyncRequest, InterfaceListBody>(context) {
    
    init {
        setDialogConfig(showDialog, false, "请稍候...")
    }

    /**
     * Set only inside createCall, so reading it before the call is built throws
     * UninitializedPropertyAccessException.
     */
    lateinit var request: ConfigSyncRequest;
    override fun createCall(request: ConfigSyncRequest): Call<ApiResponse<InterfaceListBody>>? {
        this.request = request
        return RetrofitClient.create(DriverService::class.java)?.getJavaSwitchApi(
            json = GsonUtil.toJson(request)!!,
            bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun handleBody(body: InterfaceListBody) {
        AppServices.getBaseFixConfig().interfaceList = body.interfaceList
    }
}
