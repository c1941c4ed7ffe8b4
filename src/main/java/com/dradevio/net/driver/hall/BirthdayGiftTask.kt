/*
 * Asks DriverApi.getBirthdayGift for the driver's birthday reward state. It then records in local
 * config whether that reward should be shown.
 */
package com.dradevio.net.driver.hall

import android.content.Context
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.system.app.UserLocalConfigAccessor
import com.dradevio.util.GsonUtil
import retrofit2.Call

class BirthdayGiftTask(context: Context?) :
    ErrorHandlingCallback<BirthdayGiftRequest, BirthdayGiftResponse>(context) {

    override fun createCall(request: BirthdayGiftRequest): Call<ApiResponse<BirthdayGiftResponse>>? {
        val driverApi = RetrofitClient.createService<DriverApi>(DriverApi::class.java)
        return driverApi?.getBirthdayGift(jSONObject = GsonUtil.toJson(request)!!, bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun handleResponse(body: BirthdayGiftResponse) {
        val giftBody = body.data

        // True only when rewardStatus is 1 or 2; with a null giftBody both comparisons test null
        // against an Int and give false, and status 0 or 3 also gives false.
        val isShow = giftBody?.rewardStatus == 1 || giftBody?.rewardStatus == 2

        // Overwrites the stored flag on every handled response, so a later false clears an earlier
        // true.
        UserLocalConfigAccessor.setBirthday(isShow)
    }
}
