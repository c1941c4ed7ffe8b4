/*
 * Fetches the driver sidebar as a HomeSideBarBean through the shared error-handling callback.
 * Construction configures the waiting dialog, and createCall builds the Retrofit call.
 */
package com.dradevio.net.driver

import android.content.Context
import com.milanix.beltanex.worker.utils.FeatureAvailability
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.net.utils.ActionUrlResolver
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.GsonUtil
import retrofit2.Call

/**
 * 请求侧边栏接口
 */
class SidebarVisionTask(context: Context?, cancelable: Boolean = false) :
    ErrorHandlingCallback<EmptyBodyRequest, HomeSideBarBean>(context) {
    init {
        setDialogConfig(cancelable, false, "请稍候...")
    }

    /**
     * Returns null if createService yields no service. The request is sent as Gson JSON along with
     * the user level as a string, and a null JSON result throws.
     */
    override fun createCall(request: EmptyBodyRequest): Call<ApiResponse<HomeSideBarBean>>? {
        val setting = RetrofitClient.createService(
            DriverApi::class.java
        )
        // When the feature is available, the URL is built from the driver base URL; otherwise the
        // API method's default address is used.
        return if (FeatureAvailability.isAvailable()) {
            setting?.getSingleSideBar(
                ActionUrlResolver.getDriverBaseUrl() + "/freightapp/driver/vision/sidebar",
                GsonUtil.toJson(request)!!, BaseUserInfoAccessor.getUserLevel().toString()
            )
        } else {
            // 地址使用接口的默认值
            setting?.getSingleSideBar(
                jSONObject = GsonUtil.toJson(request)!!,
                bct = BaseUserInfoAccessor.getUserLevel().toString()
            )
        }
    }

    override fun handleBody(body: HomeSideBarBean) {

    }
}
