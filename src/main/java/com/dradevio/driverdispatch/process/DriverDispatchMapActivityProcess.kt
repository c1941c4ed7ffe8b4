/*
 * Drives data loading for the dispatch map screen and pushes the results into the activity. start
 * registers a location callback and a state-change receiver, then either requests dispatch or
 * loads the stored task, depending on whether a task id is cached in the dispatch config. A
 * dispatch result leads to either the area list or a task load, and a task load writes the task
 * into that shared config or clears it, then broadcasts a change. Each request type keeps at most
 * one call in flight, cancelling the previous one when reissued, and stop must be called to
 * unregister and cancel everything.
 */
package com.dradevio.driverdispatch.process

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import com.dradevio.driverdispatch.activity.DriverDispatchMapActivity
import com.dradevio.net.driver.DispatchTaskDetail
import com.dradevio.net.driver.TaskDetailResponse
import com.dradevio.net.driver.TaskNumRequest
import com.dradevio.net.driver.TaskSubmitTask
import com.dradevio.net.driver.dispatch.DispatchAreaRequest
import com.dradevio.net.driver.dispatch.DispatchAreaResponse
import com.dradevio.net.driver.dispatch.DispatchAreaTask
import com.dradevio.net.driver.dispatch.DispatchTaskQuery
import com.dradevio.net.driver.dispatch.DispatchTaskRequest
import com.dradevio.net.driver.dispatch.DispatchTaskResponse
import com.dradevio.nav.LocationProvider
import com.dradevio.nav.NavLocation
import com.dradevio.order.utils.OrderKindChecker
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.UuApplication
import com.milanix.beltanex.worker.utils.AppUtils

class DriverDispatchMapActivityProcess(private val activity: DriverDispatchMapActivity) {

    private var retryPending = false   // 标识调度请求是否失败，等待重试

    private var dispatchRequest: DispatchTaskQuery? = null

    private var taskRequest: TaskSubmitTask? = null

    private var taskDetail:DispatchTaskDetail? =null

    private var areaListRequest: DispatchAreaTask? = null

    private var navigator: LocationProvider? = null
    private var navListener: LocationProvider.LocationCallback? = null


    private fun initNavigator(application: UuApplication) {
        val service = application.appFunction.startBackgroundService()
        navigator = service
        val listener = object : LocationProvider.LocationCallback {
            override fun onResult(location: NavLocation?) {
                // The location itself is ignored; each update only makes the activity refresh its
                // map location and bottom address.
                activity.resetMapView()
            }
        }
        navListener = listener
        navigator?.addCallback(listener)
    }

    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            if (TextUtils.equals("dispatch_state_change", action)) {
                val source = intent?.getIntExtra("source", 0)
                if (source != null) {
                    // A missing source extra defaults to 0 and is handled, so only broadcasts
                    // marked 1 by sendRefreshBroadcast are skipped.
                    if (source == 1)
                    // 由本页发出的刷新广播，不做处理
                        return
                }
                // Broadcasts from elsewhere reload the task when the config holds a task id, and
                // otherwise reload the area list.
                val taskId = AppServices.getBaseDispatchConfig().taskId
                if (!TextUtils.isEmpty(taskId)) {
                    loadTask(taskId)
                } else {
                    loadAreaList()
                }
            }
        }
    }

    private fun loadAreaList() {
        cancelAreaRequest()
        val request = DispatchAreaTask(activity, true)
        areaListRequest = request
        request.enqueue(DispatchAreaRequest()) { result ->
            if (result.isValid){
                val response = result.data
                activity.showDispatchAreas((response as DispatchAreaResponse).beanList)
            } else {
                AppUtils.showToast(activity, result.message)
            }
        }
    }

    private fun loadTask(taskNum: String) {
        cancelTaskRequest()
        val request = TaskSubmitTask(activity, true)
        taskRequest = request
        request.enqueue(TaskNumRequest(taskNum)) { result ->
            if (result.isValid){
                val data = result.data
                val response = data as TaskDetailResponse
                val detail = response.detail
                taskDetail = detail
                // A null detail is still stored into taskDetail before falling back to the area
                // list, and no broadcast is sent in that case.
                if (detail == null) {
                    // 任务数据为空，刷新区域页，并return
                    loadAreaList()
                    return@enqueue
                }
                val state = detail.taskStatus
                // For group B or type nine states the cached task is cleared, yet the detail is
                // still broadcast and shown below; other states store title, number, state and hex
                // boundary for later start and resume calls.
                if (OrderKindChecker.isTypeGroupB(state) || OrderKindChecker.isTypeNine(state)) {
                    // 满足状态条件时，清除任务缓存
                    AppServices.getBaseDispatchConfig().resetTask()
                } else {
                    AppServices.getBaseDispatchConfig().taskTitle = detail.notifyMsg
                    AppServices.getBaseDispatchConfig().taskId = detail.taskNum
                    AppServices.getBaseDispatchConfig().taskState = state
                    AppServices.getBaseDispatchConfig().hexBoundary = response.h3HexBoundary
                }
                sendRefreshBroadcast()
                activity.showTaskDetail(detail)
            } else {
                AppUtils.showToast(activity,result.message)
            }
        }
    }

    /**
     * 申请调度信息
     */
    private fun requestDispatch() {
        cancelDispatchRequest()
        val request = DispatchTaskQuery(activity, true)
        dispatchRequest = request
        request.enqueue(DispatchTaskRequest()) { result ->
            if (result.isValid){
                // Clearing the flag makes the next resume follow the task id instead of retrying
                // dispatch.
                retryPending = false
                // The broadcast goes out before the follow-up area or task load, which broadcasts
                // again if a task is loaded.
                sendRefreshBroadcast()
                val data = result.data
                val taskNum = (data as DispatchTaskResponse).taskNum
                if(TextUtils.isEmpty(taskNum)){
                    loadAreaList()
                } else {
                    loadTask(taskNum)
                }
            }else {
                AppUtils.showToast(activity,result.message)
                retryPending = true   // 调度申请失败，标识重试标志
            }
        }

    }

    /**
     * 发送刷新广播
     */
    private fun sendRefreshBroadcast() {
        val intent = Intent("dispatch_state_change")
        // Source 1 marks the intent as sent from this page, so its own receiver ignores it.
        intent.putExtra("source", 1)
        AppUtils.startIntent(activity, intent)
    }

    private fun cancelAreaRequest() {
        areaListRequest?.cancel()
        areaListRequest = null
    }

    private fun cancelTaskRequest() {
        taskRequest?.cancel()
        taskRequest = null
    }

    private fun cancelDispatchRequest() {
        dispatchRequest?.cancel()
        dispatchRequest = null
    }

    private fun registerReceiver() {
        val filter = IntentFilter()
        filter.addAction("dispatch_state_change")
        AppUtils.registerReceiver(activity, broadcastReceiver, filter)
    }

    private fun unregisterReceiver() {
        AppUtils.unregisterReceiver(activity, broadcastReceiver)
    }

    fun start() {
        val application = AppUtils.getBaseApplication(activity)
        initNavigator(application)
        registerReceiver()
        val taskId = AppServices.getBaseDispatchConfig().taskId
        if (TextUtils.isEmpty(taskId)) {
            // 没有任务时请求调度信息
            requestDispatch()
        } else {
            // 查询任务信息
            loadTask(taskId)
        }
    }

    fun stop() {
        unregisterReceiver()
        cancelAreaRequest()
        cancelDispatchRequest()
        cancelTaskRequest()
        // Removing the callback stops location updates from reaching the activity through this
        // process.
        navigator?.removeCallback(navListener)
    }

    /**
     * 刷新调度数据
     */
    fun resume() {
        val taskId = AppServices.getBaseDispatchConfig().taskId
        // A pending retry takes precedence: after a failed dispatch request, resume re-requests
        // dispatch even if a task id is cached; otherwise a task id loads the task and no task id
        // loads the area list.
        if (retryPending) {
            requestDispatch()
        } else if (!TextUtils.isEmpty(taskId)) {
            loadTask(taskId)
        } else {
            loadAreaList()
        }
    }



}
