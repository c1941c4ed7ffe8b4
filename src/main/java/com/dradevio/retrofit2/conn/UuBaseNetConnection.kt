/*
 * Runs one Retrofit call per request object and turns every outcome into an ApiResponse.
 * Subclasses supply createCall, handleData and showError. In the async path, enqueue stores the
 * callback, shows the dialog and registers this object as the Retrofit callback. onResponse and
 * onFailure both end in finishResponse, which dismisses the dialog, marks canceled results and
 * passes them to deliverResponse. callSuspend wraps that path in a coroutine, and executeSync runs
 * the call on the calling thread without the dialog or the callback.
 */
package com.dradevio.retrofit2.conn

import android.content.Context
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.convert.ResponseConverter
import com.dradevio.retrofit2.global.ErrorMapper
import com.dradevio.retrofit2.log.UuLog
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONException
import retrofit2.Call
import retrofit2.Response

abstract class UuBaseNetConnection<R : BaseBean?, T> : BaseConnection<T> {
    /**
     * Holds the most recent call from enqueue or executeSync, and cancel() aborts this one.
     */
    private var call: Call<ApiResponse<T>>? = null
    private var callback: ResponseCallback<T>? = null

    constructor(context: Context?) : super(context)

    public override fun cancel() {
        super.cancel()
        try {
            if (call != null) {
                if (!call!!.isCanceled) {
                    call!!.cancel()
                    UuLog.debug("网络请求取消完毕")
                } else {
                    UuLog.debug("网络请求已经取消")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun deliverResponse(response: ApiResponse<T>) {
        if (callback != null) {
            callback!!.onResponse(response)
        }
    }

    open fun finishResponse(response: ApiResponse<T>) {
        dismissDialog()
        response.isFromCache = isCanceled()
        if (isCanceled()) {
            // A canceled request is still delivered, with code 0 and status 102 replacing whatever
            // was parsed.
            response.code = 0
            response.status = 102
        }
        deliverResponse(response)
    }

    open fun enqueue(request: R, callback: ResponseCallback<T>) {
        this.callback = callback
        showDialog()
        var isOk = false
        var callError: Exception? = null
        try {
            call = createCall(request)
            if (call != null) {
                call!!.enqueue(this)
            }
            isOk = call != null
        } catch (e: Exception) {
            e.printStackTrace()
            callError = e
        }
        // Covers both a null call from createCall and an exception, so the callback still gets
        // exactly one response, with status 300 and any caught exception attached.
        if (!isOk) {
            val response = ApiResponse<T>(
                0,
                "客户端网络未能初始化", 300
            )
            response.exception = callError
            finishResponse(response)
        }
    }

    private class SuspendCallback<T> internal constructor(private val continuation: CancellableContinuation<ApiResponse<T>>) :
        ResponseCallback<T> {
        override fun onResponse(response: ApiResponse<T>) {
            continuation.resumeWith(Result.success(response))
        }
    }

    private suspend fun callSync(request: R): ApiResponse<T> {
        return suspendCancellableCoroutine { continuation ->
            enqueue(request, SuspendCallback<T>(continuation))
            // Cancelling the coroutine also cancels the Retrofit call through this object's
            // cancel().
            continuation.invokeOnCancellation { cancel() }
        }
    }

    suspend fun callSuspend(request: R): ApiResponse<T> {
        return callSync(request)
    }

    open fun executeSync(request: R): ApiResponse<T> {
        var errorResponse: ApiResponse<T>?
        try {
            call = createCall(request)
            // A null call from createCall leaves the response null, which falls through to the
            // status 101 fallback below.
            val response = call?.execute()
            errorResponse = response?.body()
            if (response != null) {
                // 解析结果仅用于触发数据处理或错误回调，返回的仍是原始响应体
                parseResponse(response)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            errorResponse = toErrorResponse(e)
        }
        if (errorResponse == null) {
            errorResponse = ApiResponse(
                0,
                "返回结果为空", 101
            )
        }
        return errorResponse
    }

    abstract fun createCall(request: R): Call<ApiResponse<T>>?

    abstract fun showError(response: ApiResponse<T>)

    @Throws(JSONException::class)
    abstract fun handleData(data: T?)

    private fun parseResponse(response: Response<ApiResponse<T>>): ApiResponse<T> {
        var data: ApiResponse<T>?
        if (response.isSuccessful) {
            data = response.body()
            if (data == null) {
                data = ApiResponse(
                    0,
                    "网络故障，数据格式异常，请稍后重试", 100
                )
            }
        } else {
            val code = response.code()
            // An error body that the converter reads with errorCode 0 is kept as it is. Any other
            // is replaced by a generic message whose errorCode is the HTTP status, so a 503 reply
            // gives errorCode 503.
            data = ResponseConverter.parseResponse<T>(response.errorBody(), null)
            if (data.errorCode != 0) {
                data = ApiResponse(0, "网络故障，请稍后重新启动APP。[$code]", 100)
                data.errorCode = code
            }
        }
        // An exception from handleData turns the result into a status 300 response. On a canceled
        // request neither handleData nor showError runs, but the response is still returned.
        if (data.isValid) {
            try {
                if (!isCanceled()) {
                    handleData(data.data)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                data = ApiResponse(
                    0,
                    "客户端解析异常",
                    300
                )
            }
        } else {
            if (!isCanceled()) {
                showError(data)
            }
        }
        return data
    }

    /**
     * Subclasses return true after filling uuResponse themselves, which skips ErrorMapper.
     */
    open fun handleException(throwable: Throwable, uuResponse: ApiResponse<T>): Boolean {
        return false
    }

    private fun toErrorResponse(e: Throwable): ApiResponse<T> {
        val response = ApiResponse<T>(
            0,
            "服务器失败", 101
        )
        if (!handleException(e, response)) {
            ErrorMapper.mapError(e, response)
        }
        response.exception = e
        return response
    }

    override fun onFailure(call: Call<ApiResponse<T>>, t: Throwable) {
        val response = toErrorResponse(t)
        finishResponse(response)
    }

    override fun onResponse(call: Call<ApiResponse<T>>, response: Response<ApiResponse<T>>) {
        finishResponse(parseResponse(response))
    }
}
