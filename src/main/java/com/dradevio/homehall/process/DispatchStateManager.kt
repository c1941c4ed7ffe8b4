/*
 * Refreshes the driver's dispatch switch state and, when dispatch is on, the current task state.
 * start runs the two requests in sequence, because the task query is only issued from inside the
 * dispatch response. stop cancels whichever request is pending. Results update
 * AppServices.getBaseDispatchConfig() or send an Intent instead of being returned.
 */
package com.dradevio.homehall.process

import android.content.Context
import android.content.Intent
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.net.driver.dispatch.DispatchSwitchRequest
import com.dradevio.net.driver.dispatch.DispatchSwitchTask
import com.dradevio.net.driver.dispatch.DispatchTaskQuery
import com.dradevio.net.driver.dispatch.DispatchTaskRequest
import com.dradevio.system.app.AppServices

class DispatchStateManager(val activity: Context) {

    private var dispatchRequest: DispatchSwitchTask? = null
    private var orderRequest: DispatchTaskQuery? = null

    /**
     * 请求派单状态
     */
    private fun requestDispatch() {
        cancelDispatchRequest()
        dispatchRequest = DispatchSwitchTask(activity, false)
        dispatchRequest?.enqueue(DispatchSwitchRequest()) { response ->
            val config = AppServices.getBaseDispatchConfig()
            // An invalid response leaves the stored flags unchanged, so the check below then uses
            // the previously stored driverDispatchEnabled value.
            if (response.isValid) {
                config.driverDispatchEnabled = response.data.dispatchEnabled
                config.driverApplyEnabled = response.data.applyEnabled
            }
            if (config.driverDispatchEnabled == 1) {
                requestOrderState()
            }
        }
    }
    /**

     * 请求当前任务状态
     */
    private fun requestOrderState() {
        cancelOrderRequest()
        orderRequest = DispatchTaskQuery(activity, false)
        orderRequest!!.enqueue(DispatchTaskRequest()) { response ->
            if (response.isValid) {
                val intent = Intent("dispatch_state_change")
                AppUtils.startIntent(activity, intent)
            } else if (response.isSuccess) {
                AppServices.getBaseDispatchConfig().resetTask()
            }
        }
    }

    private fun cancelDispatchRequest() {
        if (dispatchRequest != null) {
            dispatchRequest!!.cancel()
            dispatchRequest = null
        }
    }

    private fun cancelOrderRequest() {
        if (orderRequest != null) {
            orderRequest!!.cancel()
            orderRequest = null
        }
    }

    fun start() {
        requestDispatch()
    }

    fun stop() {
        cancelDispatchRequest()
        cancelOrderRequest()
    }
}
