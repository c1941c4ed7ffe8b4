/*
 * Runs three kinds of network request for the main activity (order status submission, activity
 * list fetch, driver config fetch) and keeps each in its own field while it is in flight. Every
 * callback clears that field on cancel, success or error, so a null field means none of that kind
 * is pending. Successes call back into the activity, and order status and config errors show a
 * toast. stopAll calls onPrepare on whatever is pending and clears all three fields.
 */
package com.dradevio.homebase.process

import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.milanix.beltanex.worker.asyn.net.ActivityListTask
import com.milanix.beltanex.worker.asyn.net.DriverConfigRequest
import com.milanix.beltanex.worker.asyn.net.OrderStatusTask
import com.milanix.beltanex.worker.req.WorkStateSetRequest
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.activity.MainActivityParentActivity

class ProcessRequestManager(private val mainActivity: MainActivityParentActivity) {

    private var orderConnection: OrderStatusTask? = null
    private var bindSession: ActivityListTask? = null
    private var fetchTask: DriverConfigRequest? = null

    /**
     * Same pattern as stopBinding and stopTask: calls onPrepare on a pending task and drops the
     * reference, and does nothing when none is held.
     */
    private fun stopSession() {
        orderConnection?.let {
            it.onPrepare()
            orderConnection = null
        }
    }

    private fun stopBinding() {
        bindSession?.let {
            it.onPrepare()
            bindSession = null
        }
    }

    private fun stopTask() {
        fetchTask?.let {
            it.onPrepare()
            fetchTask = null
        }
    }

    /**
     * Unlike startBinding and startTask, this does not replace a pending request: while one is in
     * flight the call returns without sending, and the passed request is dropped.
     */
    fun startSession(request: WorkStateSetRequest?) {
        if (orderConnection == null) {
            orderConnection =
                OrderStatusTask(mainActivity, object : NetCallback {
                    override fun onCancelled(connection: Any) {
                        orderConnection = null
                    }

                    override fun onSuccess(connection: Any, mCode: NetResult) {
                        if (connection is OrderStatusTask) {
                            // Reports the orderId held by the finished task; the type check is
                            // needed because the callback receives the task as Any.
                            mainActivity.onStatusUpdated(connection.orderId)
                        }
                        orderConnection = null
                    }

                    override fun onError(connection: Any, mCode: NetResult) {
                        AppUtils.showToast(mainActivity, mCode.message)
                        orderConnection = null
                    }
                })
            orderConnection?.submitOrderStatus(request)
        }
    }

    fun startBinding() {
        // Restarting first discards any pending fetch, so at most one list request is tracked at a
        // time.
        stopBinding()
        bindSession =
            ActivityListTask(mainActivity, object : NetCallback {
                override fun onCancelled(connection: Any) {
                    bindSession = null
                }

                override fun onSuccess(connection: Any, mCode: NetResult) {
                    // Hides loading only while the field still holds a task, so a late success
                    // after stopBinding or stopAll leaves the screen as it is.
                    if (bindSession != null) {
                        mainActivity.onLoadingHidden()
                    }
                    bindSession = null
                }

                override fun onError(connection: Any, mCode: NetResult) {
                    bindSession = null
                }
            })
        bindSession?.requestActivities(0, 0)
    }

    fun startTask() {
        stopTask()
        fetchTask =
            DriverConfigRequest(mainActivity, object : NetCallback {
                override fun onCancelled(connection: Any) {
                    fetchTask = null
                }

                override fun onSuccess(connection: Any, mCode: NetResult) {
                    mainActivity.refreshOrderList()
                    fetchTask = null
                }

                override fun onError(connection: Any, mCode: NetResult) {
                    AppUtils.showToast(mainActivity, mCode.message)
                    fetchTask = null
                }
            })
        fetchTask?.sendConfigRequest(0)
    }

    fun stopAll() {
        stopBinding()
        stopSession()
        stopTask()
    }
}
