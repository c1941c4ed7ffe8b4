/*
 * Requests the app ad configuration and caches it through AppAdAccessor. createCall builds the
 * call from the body's Gson JSON and the user level, and onSuccess writes the link, id and status
 * from the parsed AdvConfigInfo.
 */
package com.dradevio.net.base

import android.content.Context
import com.dradevio.net.DriverService
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.AppAdAccessor
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.GsonUtil
import retrofit2.Call

class AdvConfigRequest(context: Context?) :
    ErrorHandlingCallback<AdvConfigBody, AdvConfigInfo>(context) {

    init {
        setDialogConfig(false, false, "正在获取，请稍候...")
    }

    override fun createCall(data: AdvConfigBody): Call<ApiResponse<AdvConfigInfo>>? {
        val controller = RetrofitClient.createService(DriverService::class.java) ?: return null
        // The !! makes createCall throw instead of returning a call when Gson yields null.
        val jsonStr = GsonUtil.toJson(data)!!
        // 第一个参数使用接口的默认值
        return controller.getJavaAppAd(json = jsonStr, bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun onSuccess(response: AdvConfigInfo) {
        // Status 0 clears all three cached values; otherwise the cached status is adType, not
        // advStatus, so advStatus 1 with adType 2 stores 2, and adType 0 also stores 0.
        if (response.advStatus == 0) {
            AppAdAccessor.setAppAdLink("")
            AppAdAccessor.setAppAdId("")
            AppAdAccessor.setAppAdStatus(0)
        } else {
            AppAdAccessor.setAppAdLink(response.applicationId)
            AppAdAccessor.setAppAdId(response.advId)
            AppAdAccessor.setAppAdStatus(response.adType)
        }
    }
}
