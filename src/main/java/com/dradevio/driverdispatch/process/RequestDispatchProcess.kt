/*
 * Fetches the request-dispatch deadline from the server, stores it in the shared dispatch config
 * and refreshes the view. It also formats the time shown for a dispatch. Only one deadline query
 * is kept; a new query or `stop` cancels the earlier one.
 */
package com.dradevio.driverdispatch.process

import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.driverdispatch.activity.DriverDispatchMapActivity
import com.dradevio.driverdispatch.view.RequestDispatchView
import com.dradevio.net.driver.DispatchTaskDetail
import com.dradevio.net.driver.dispatch.DispatchDeadlineQuery
import com.dradevio.net.driver.dispatch.DispatchDeadlineRequest
import com.dradevio.net.driver.dispatch.DispatchDeadlineResponse
import com.dradevio.system.app.AppServices
import com.dradevio.util.DateUtil

class RequestDispatchProcess(
    private val activity: DriverDispatchMapActivity,
    val requestView: RequestDispatchView
){

    private var dispatchRequest: DispatchDeadlineQuery? = null

    private fun cancelDispatchRequest() {
        dispatchRequest?.cancel()
        dispatchRequest = null
    }

    /**
     * With no dispatch, returns the deadline last stored in the config. Otherwise it adds
     * `pushOrderDuration` minutes to the parsed arrival time; for example, 30 minutes adds 30 × 60
     * × 1000 = 1,800,000 ms.
     */
    fun getDispatchTimeText(dispatch: DispatchTaskDetail?):String? {
        if (dispatch==null){
            val dispatchConfig = AppServices.getBaseDispatchConfig()
            return dispatchConfig.requestDispatchDeadline
        }
        return DateUtil.formatTime(0,DateUtil.parseTimeMillis(0,dispatch.arriveTime) + dispatch.pushOrderDuration * 60 * 1000)
    }

    fun stop() {
        cancelDispatchRequest()
    }
    fun startRequest() {
        cancelDispatchRequest()
        dispatchRequest = DispatchDeadlineQuery(activity,true)
        dispatchRequest?.request(DispatchDeadlineRequest()){response->
            if (response!!.isValid) {
                val body = response.data as DispatchDeadlineResponse
                val dispatchConfig = AppServices.getBaseDispatchConfig()
                // The deadline is written to the shared config before the view updates, so later
                // readers see the new value.
                dispatchConfig.requestDispatchDeadline = body.deadline
                requestView.updateDispatch(null)
            } else {
                AppUtils.showToast(
                    activity,
                    response.message
                )
            }
        }
    }
}
