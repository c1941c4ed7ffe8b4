/*
 * Fetches the current driver info with CurrentOrderTask and passes the result to the registered
 * ResponseCallback. The callback must be set before requestData for the result to reach anyone.
 */
package com.dradevio.freight.self.fragment

import android.app.Activity
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.net.freight.order.CurrentOrderRequest
import com.dradevio.net.freight.order.CurrentOrderTask
import com.dradevio.net.freight.order.DriverInfo

/**
 *    desc   : 个人信息页面数据加载类
 */
class SelfDataLoader(private val activity: Activity) {


    private var request: CurrentOrderTask? = null

    private var callback: ResponseCallback? = null

    fun setCallback(callback: ResponseCallback) {
        this.callback = callback
    }


    /**
     * 请求数据
     */
    fun requestData() {
        val requestT = CurrentOrderRequest()
        request = CurrentOrderTask(activity)
        // Each call builds a new task and replaces the stored reference. The body of a valid
        // response is cast to DriverInfo. An invalid response shows its message as a toast and
        // then reports that message as a failure.
        request?.enqueue(requestT) { response ->
            if (response.isValid) {
                val driverInfo = response.body as DriverInfo
                callback?.onSuccess(driverInfo)
            } else {
                AppUtils.showToast(activity, response.message)
                callback?.onFailure(response.message)
            }
        }
    }


    fun release() {
    }
}
