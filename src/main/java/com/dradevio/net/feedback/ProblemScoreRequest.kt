/*
 * Ties a ProblemScoreBody to the getFeedBackProblem endpoint, typed to yield a
 * ProblemListResponse. The init block sets the wait dialog, and createCall builds the Retrofit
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
 * 异常反馈评价请求
 * @param context Context
 */
class ProblemScoreRequest(context: Context?) : ErrorHandlingCallback<ProblemScoreBody, ProblemListResponse>(context) {
    init {
        setDialogConfig(true, false, "请稍候...")
    }

    /**
     * data takes the delimited toString form and json takes the Gson form of the same body, with
     * the current user id in bct. A null service from createService gives a null call.
     */
    override fun createCall(request: ProblemScoreBody): Call<ApiResponse<ProblemListResponse>>? {
        // 首个参数使用默认值
        return RetrofitClient.createService(FeedbackService::class.java)
            ?.getFeedBackProblem(data = request.toString(), json = GsonUtil.toJson(request)!!, bct = BaseUserInfoAccessor.getUserId().toString())
    }

    override fun handleBody(body: ProblemListResponse) {
    }
}
