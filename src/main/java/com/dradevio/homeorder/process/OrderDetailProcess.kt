/*
 * Fetches an order's times-card info through a single cancellable TimesCardQueryTask and hands the
 * result to a callback. Starting a load cancels any earlier one, and loaded records whether the
 * latest finished load succeeded.
 */
package com.dradevio.homeorder.process

import androidx.appcompat.app.AppCompatActivity
import com.dradevio.net.house.OrderIdRequest
import com.dradevio.net.house.TimesCardInfo
import com.dradevio.net.house.TimesCardQueryTask
import com.dradevio.net.house.TimesCardResponse

/**
 * 订单详情流程
 */
class OrderDetailProcess(private val activity: AppCompatActivity) {

    /**
     * 异步任务-获取订单详情
     */
    private var detailTask: TimesCardQueryTask? = null

    /**
     * 是否详情获取成功
     */
    var loaded: Boolean = false

    /**
     * 获取订单详情
     */
    fun loadOrderDetail(
        orderId: String,
        homeOrderDetailCallBack: (TimesCardInfo?) -> Unit
    ) {
        cancelTask()
        // 请求参数
        val request = OrderIdRequest(orderId)
        // 请求网络声明周期绑定
        detailTask = TimesCardQueryTask(activity, false)
        // On success the response data is cast to TimesCardResponse and its timesCardInfo is
        // passed on. On failure the callback gets null and loaded becomes false.
        detailTask?.execute(request) {
            // 网络请求完成
            if (it.isValid) {
                loaded = true
                homeOrderDetailCallBack(
                    (it.data as TimesCardResponse).timesCardInfo
                )

            } else {
                loaded = false
                homeOrderDetailCallBack(null)
            }
        }
    }

    fun cancel() {
        cancelTask()
    }

    private fun cancelTask() {
        detailTask?.cancel()
        detailTask = null
    }
}
