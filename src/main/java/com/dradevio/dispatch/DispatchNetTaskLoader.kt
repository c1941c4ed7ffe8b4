/*
 * Fetches a task's detail by the intent's "taskNum" extra and decides where the host activity goes
 * next. handleIntent stores the number and calls fetchDetail, which cancels any earlier request
 * before sending a new one. The response reaches handleDetailResult, and every branch there
 * finishes the activity. Only a valid response whose detail has a type-zero status opens the
 * dispatch task screen first. cancel lets the host drop a pending request on destroy.
 */
package com.dradevio.dispatch

import android.app.Activity
import android.content.Intent
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.net.driver.TaskDetailResponse
import com.dradevio.net.driver.TaskNumRequest
import com.dradevio.net.driver.TaskSubmitTask
import com.dradevio.order.utils.OrderKindChecker
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter

/**
 * 页面描述：通知拉取页面控制器
 *
 * 职责：封装任务详情请求逻辑。
 */
class DispatchNetTaskLoader(
    val context: Activity
) {
    /**
     * Empty when the intent lacks the extra; the request is still sent with it.
     */
    private var taskNum: String = ""
    /**
     * At most one request is held, and it is cleared when cancelled.
     */
    private var detailRequest: TaskSubmitTask? = null


    fun cancel() {
        cancelRequest()
    }


    private fun fetchDetail() {
        cancelRequest()
        detailRequest = TaskSubmitTask(context).also { query ->
            query.sendRequest(TaskNumRequest(taskNum)) {
                // The loader is passed to the companion handler so it can reach the host activity.
                handleDetailResult(this, it)
            }
        }
    }


    fun handleIntent(intent: Intent) {
        taskNum = intent.getStringExtra("taskNum") ?: ""
        fetchDetail()
    }


    private fun cancelRequest() {
        detailRequest?.let {
            it.cancel()
            detailRequest = null
        }
    }

    companion object {
        private fun handleDetailResult(
            helper: DispatchNetTaskLoader, response: ApiResponse<*>
        ) {
            if (response.isValid) {
                // A dispatch_state_change intent is sent on any valid response, before the detail
                // is checked.
                AppUtils.startIntent(helper.context, Intent("dispatch_state_change"))
                val taskDetail = (response.data as TaskDetailResponse?)?.detail
                if (taskDetail != null) {
                    // Example: a detail whose status is not type zero shows a toast and closes
                    // with no new screen.
                    if (OrderKindChecker.isTypeZero(taskDetail.taskStatus)) {
                        val intent = IntentRouter.createDispatchTask(helper.context, taskDetail)
                        ActivityLauncher.startActivity(helper.context, intent)
                        helper.context.finish()
                    } else {
                        AppUtils.showToast(helper.context, "获取任务详情失败")
                        helper.context.finish()
                    }
                } else {
                    // A valid response without a detail closes silently.
                    helper.context.finish()
                }
            } else {
                AppUtils.showToast(helper.context, response.message)
                helper.context.finish()
            }
        }
    }
}
