/*
 * Loads a freight order in two chained requests and reports it to a FreightOrderCallback.
 * loadFromIntent reads the order id and type extras, registers a receiver filtered on the
 * order-state action, and then calls loadOrder. The detail response starts a button-list request
 * keyed by the order's fromAddress, and only the button response delivers onOrderLoaded. Each new
 * request cancels the previous one of its kind, and a state change with action 0 restarts the
 * whole chain. release unregisters the receiver and cancels any pending requests.
 */
package com.dradevio.order.freight

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import com.milanix.beltanex.worker.model.FreightOrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.net.freight.order.OrderButtonRequest
import com.dradevio.net.freight.order.OrderButtonResponse
import com.dradevio.net.freight.order.OrderButtonTask
import com.dradevio.net.freight.order.OrderDetailRequest
import com.dradevio.net.freight.order.OrderDetailResponse
import com.dradevio.net.freight.order.OrderDetailTask
import com.dradevio.retrofit2.bean.ApiResponse

class FreightOrderLoader(
    private val activity: Activity
) {
    // 接口回调
    private var listener: FreightOrderCallback? = null

    /**
     * 订单状态变更广播
     */
    private var stateReceiver: FreightOrderProcessReceiver? = null

    // 订单ID
    var orderId: String = ""

    /**
     * Read from the "sendType" extra with a default of 0; the loader only stores it.
     */
    var sendType: Int = 0

    // 业务类型
    var serviceType: Int = 0

    // 订单详情
    private var orderModel: FreightOrderModel? = null

    // 订单详情请求
    private var detailConnection: OrderDetailTask? = null

    // 按钮列表请求
    private var buttonsConnection: OrderButtonTask? = null

    fun setListener(callback: FreightOrderCallback) {
        listener = callback
    }

    fun loadFromIntent(intent: Intent?) {
        // A missing intent or missing extras fall back to an empty id and zero types, and loading
        // still goes ahead with those values.
        orderId = intent?.getStringExtra("order") ?: ""
        sendType = intent?.getIntExtra("sendType", 0) ?: 0
        serviceType = intent?.getIntExtra("ServiceType", 0) ?: 0
        // 注册广播
        registerReceiver()
        // 根据ID获取订单详情
        loadOrder()
    }

    /**
     * 发起网络请求
     */
    fun loadOrder() {
        // 发起订单详情
        cancelOrderRequest()
        detailConnection = OrderDetailTask(activity, true)
        detailConnection?.enqueue(
            OrderDetailRequest(orderId)
        ) { onOrderDetailResponse(it) }
    }

    /**
     * 订单详情请求结果
     */
    private fun onOrderDetailResponse(response: ApiResponse<*>) {
        if (response.isValid) {
            // A valid response that has no data or no model is still reported as a failure, using
            // the response message.
            orderModel = (response.data as OrderDetailResponse?)?.orderModel
            if (orderModel != null) {
                loadButtons(orderModel!!.fromAddress)
            } else {
                listener?.onLoadFailed(response.message)
            }
        } else {
            listener?.onLoadFailed(response.message)
        }
    }

    /**
     * 订单按钮列表
     */
    private fun loadButtons(searchKey: String) {
        // 取消原来发起的请求
        cancelButtonsRequest()
        buttonsConnection = OrderButtonTask(activity, true)
        buttonsConnection?.enqueue(
            OrderButtonRequest(searchKey)
        ) { onButtonsResponse(it) }
    }

    private fun onButtonsResponse(response: ApiResponse<*>) {
        // A failed button request is not reported as an error: the buttons become null and the
        // order is still delivered.
        val list = if (response.isValid) {
            (response.data as OrderButtonResponse).orderList
        } else {
            null
        }
        orderModel?.buttons = list?.toTypedArray()
        orderModel?.let {
            listener?.onOrderLoaded(it)
        }
    }

    /**
     * 广播注册
     */
    private fun registerReceiver() {
        // The guard stops repeated loadFromIntent calls from registering a second receiver, and
        // the receiver keeps the orderId it was built with.
        if (stateReceiver == null) {
            stateReceiver = FreightOrderProcessReceiver(orderId)
            stateReceiver?.setCallback(object : OrderStateListener {
                override fun onStateChanged(action: Int) {
                    // Only action 0 reloads the order; any other action is ignored here.
                    if (action == 0) {
                        loadOrder()
                    }
                }
            })
            val intentFilter = IntentFilter()
            intentFilter.addAction("push_order_state_change_action")
            AppUtils.registerReceiver(
                activity, stateReceiver!!, intentFilter
            )
        }
    }

    /**
     * 释放
     */
    fun release() {
        // Unregistering first stops state broadcasts from starting a new request after the pending
        // requests are cancelled.
        unregisterReceiver()
        // 取消可能的详情请求
        cancelOrderRequest()
        cancelButtonsRequest()
    }

    /**
     * 取消原来发起的请求
     */
    private fun cancelOrderRequest() {
        detailConnection?.let {
            it.cancel()
            detailConnection = null
        }
    }

    /**
     * 取消按钮的请求
     */
    private fun cancelButtonsRequest() {
        buttonsConnection?.let {
            it.cancel()
            buttonsConnection = null
        }
    }

    /**
     * 移除广播
     */
    private fun unregisterReceiver() {
        if (stateReceiver != null) {
            AppUtils.unregisterReceiver(activity, stateReceiver)
            stateReceiver = null
        }
    }

}
