/*
 * Ties a ProblemDetailBody to the feedback detail endpoint, typed to yield a
 * ProblemDetailResponse. The init block sets the wait dialog, and createCall builds the Retrofit
 * call.
 */
package com.dradevio.net.feedback

import android.content.Context
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.net.FeedbackService
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.GsonUtil
import retrofit2.Call

/**
 * 反馈详情请求
 * @param context Context
 */
class ProblemDetailRequest(context: Context?) : ErrorHandlingCallback<ProblemDetailBody, ProblemDetailResponse>(context) {
    init {
        setDialogConfig(true, false, "请稍候...")
    }

    /**
     * Sends the same body twice: its delimited toString form goes in data and its Gson JSON goes
     * in json, with the current user id in bct. If createService returns null, the safe call makes
     * the result null.
     */
    override fun createCall(request: ProblemDetailBody): Call<ApiResponse<ProblemDetailResponse>>? {
        // 首个参数使用默认值
        return RetrofitClient.createService(FeedbackService::class.java)?.getFeedBackProblemDetail(data = request.toString(), json = GsonUtil.toJson(request)!!, bct = BaseUserInfoAccessor.getUserId().toString())
    }

    override fun handleBody(body: ProblemDetailResponse) {
    }
}
