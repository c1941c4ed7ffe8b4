/*
 * Fetches the referral rules through DriverApi's getWenAn, sending the NewUserQueryBody text and
 * the user level. The session fields are already set when RecommendRuleInfo is constructed, and
 * onSuccess is empty.
 */
package com.dradevio.net.base

import android.content.Context
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import retrofit2.Call

/**
 * description : 邀请规则
 */
class RecommendRuleRequest(context: Context?) :
    ErrorHandlingCallback<NewUserQueryBody, RecommendRuleInfo>(context) {

    init {
        setDialogConfig(true, false, "请稍候...")
    }

    override fun createCall(data: NewUserQueryBody): Call<ApiResponse<RecommendRuleInfo>>? {
        // Uses DriverApi, not DriverService as the other requests do.
        val controller = RetrofitClient.createService(DriverApi::class.java) ?: return null
        // 第一个参数使用接口的默认值
        return controller.getWenAn(
            data = data.toString(),
            bct = BaseUserInfoAccessor.getUserLevel().toString()
        )
    }

    override fun onSuccess(response: RecommendRuleInfo) {
    }
}
