/*
 * Ties a ProblemSolveBody to the submitIsSolve endpoint, typed to yield a ProblemSolveResponse.
 * The init block sets the wait dialog, and createCall builds the Retrofit call.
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
 * 问题解决反馈请求
 * @param context Context
 */
class ProblemSolveRequest(context: Context?) : ErrorHandlingCallback<ProblemSolveBody, ProblemSolveResponse>(context) {
    init {
        setDialogConfig(true, false, "请稍候...")
    }

    /**
     * data carries the delimited toString form and json the Gson form of the same body, with the
     * current user id in bct. If createService returns null, the call is null.
     */
    override fun createCall(request: ProblemSolveBody): Call<ApiResponse<ProblemSolveResponse>>? {
        // 首个参数使用默认值
        return RetrofitClient.createService(FeedbackService::class.java)
            ?.submitIsSolve(data = request.toString(), json = GsonUtil.toJson(request)!!, bct = BaseUserInfoAccessor.getUserId().toString())
    }

    override fun handleBody(body: ProblemSolveResponse) {
    }
}
