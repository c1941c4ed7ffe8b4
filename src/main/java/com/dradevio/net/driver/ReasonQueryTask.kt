/*
 * Sends a Request3122's toString() form and the user level to DriverApi.getGrabOrderCfg and
 * ignores the DriverConfigBean reply.
 */
package com.dradevio.net.driver

import android.content.Context
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import retrofit2.Call

/**
 * 功能：转单原因+转单按钮展示配置+静默抢单
 */
class ReasonQueryTask(context: Context?) : ErrorHandlingCallback<Request3122, DriverConfigBean>(context) {

    init {
        setDialogConfig(true, false, "请稍候...")
    }

    /**
     * Sends only the delimited form, with no Gson JSON; a missing service returns null.
     */
    override fun createCall(request: Request3122): Call<ApiResponse<DriverConfigBean>>? {
        return RetrofitClient.createService<DriverApi>()?.getGrabOrderCfg(data = request.toString(), bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun handleBody(body: DriverConfigBean) {
    }
}
