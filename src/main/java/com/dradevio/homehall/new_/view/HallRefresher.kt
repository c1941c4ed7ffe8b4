/*
 * Fetches task-center data through TaskCenterTask and reports each outcome to the one
 * RefreshCallback registered with setCallback. refresh cancels any request still pending before it
 * starts a new one, so only the latest response reaches the callback. showResult is passed to the
 * task, to the callback and to the toast decisions.
 */
package com.dradevio.homehall.new_.view

import android.app.Activity
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.net.driver.hall.TaskCenterBody
import com.dradevio.net.driver.hall.TaskCenterRequest
import com.dradevio.net.driver.hall.TaskCenterResponse
import com.dradevio.net.driver.hall.TaskCenterTask
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.retrofit2.conn.ResponseCallback

class HallRefresher(val activity: Activity) {

    private var refreshRequest: TaskCenterTask? = null
    private var callback: RefreshCallback? = null

    interface RefreshCallback {
        fun onResult(success: Boolean, body: TaskCenterBody?, showResult: Boolean)
    }

    private fun cancelRequest() {
        refreshRequest?.cancel()
        refreshRequest = null
    }

    /**
     * On a valid response the callback gets true and the body, and then the success toast shows.
     * On an invalid response the server message is toasted first, and then the callback gets false
     * with a null body. If setCallback was never called, results are dropped.
     */
    fun refresh(showResult: Boolean = false) {
        cancelRequest()
        refreshRequest = TaskCenterTask(activity, showResult)
        refreshRequest?.enqueue(TaskCenterRequest(), object : ResponseCallback<TaskCenterResponse> {

            override fun onResponse(response: ApiResponse<TaskCenterResponse>) {
                if (response.isValid) {
                    callback?.onResult(true, response.data.data, showResult)
                    if (showResult) {
                        AppUtils.showToast(activity, "刷新成功")
                    }
                } else {
                    if (showResult) {
                        AppUtils.showToast(activity, response.message)
                    }
                    callback?.onResult(false, null, showResult)
                }
            }
        })
    }

    fun setCallback(callback: RefreshCallback) {
        this.callback = callback
    }
}
