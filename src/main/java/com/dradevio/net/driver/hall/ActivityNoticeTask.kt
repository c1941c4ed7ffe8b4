/*
 * Fetches the activity notice through DriverApi.getActivityNote, sending the user level as bct. It
 * then copies the returned note and URL into the object from AppServices.getCustomUserInfo().
 */
package com.dradevio.net.driver.hall

import android.content.Context
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.GsonUtil
import retrofit2.Call

class ActivityNoticeTask(context: Context?
) : ErrorHandlingCallback<ActivityNoticeRequest, ActivityNoticeResponse>(context) {

    override fun createCall(request: ActivityNoticeRequest): Call<ApiResponse<ActivityNoticeResponse>>? {
        val driverApi = RetrofitClient.createService<DriverApi>(DriverApi::class.java)
        // Returns null if createService yields no DriverApi; a null GsonUtil.toJson result throws
        // NullPointerException at the !! instead.
        return driverApi?.getActivityNote(jSONObject = GsonUtil.toJson(request)!!, bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun handleResponse(body: ActivityNoticeResponse) {
        // The note is set before the URL, and an empty string from a missing key overwrites
        // whatever value was stored earlier.
        AppServices.getCustomUserInfo().setActivityNote(body.activityNote)
        AppServices.getCustomUserInfo().setActivityUrl(body.activityUrl)

    }
}
