package com.dradevio.net.base

import android.content.Context
import com.dradevio.net.DriverService
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.GsonUtil
import retrofit2.Call

class UrlRequestTask(
    val url: String,
    private val isNet: Boolean,
    context: Context?,
    requestHint: Boolean = false,

    ) : ErrorHandlingCallback<SceneDriverRequest, UploadTokenInfo>(context) {
    /**
     * Set only in createCall. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var request: SceneDriverRequest

    init {
        // Only the first dialog flag follows requestHint, which defaults to false.
        setDialogConfig(requestHint, false, "请稍候...")
    }

    override fun handleBody(body: UploadTokenInfo) {

    }

    override fun createCall(request: SceneDriverRequest): Call<ApiResponse<UploadTokenInfo>>? {
        this.request = request
        // isNet picks getModuleUpdate, otherwise getAppConfig. Both get the same url, JSON and
        // user level, and no delimited form.
        return if (isNet) {
            RetrofitClient.create(DriverService::class.java)?.getModuleUpdate(
                url,
                GsonUtil.toJson(request)!!,
                BaseUserInfoAccessor.getUserLevel().toString()
            )
        } else {
            RetrofitClient.create(DriverService::class.java)?.getAppConfig(
                url,
                GsonUtil.toJson(request)!!,
                BaseUserInfoAccessor.getUserLevel().toString()
            )
        }
    }
}
