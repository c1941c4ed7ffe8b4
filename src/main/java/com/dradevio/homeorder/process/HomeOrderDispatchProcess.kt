/*
 * Runs the flow for picking a follower for an order: fetch the driver already bound, fetch addable
 * drivers, show them in FollowOrderDialog, then bind the one the user picks.
 * requestDriverSelection is the entry point. It loads order detail first unless detail is already
 * loaded for the same order, and that detail seeds selectedDriver so the dialog can preselect it.
 * orderId and sendType live in fields, so a pick that arrives later binds against the last
 * request. Each kind of request keeps at most one task and cancels the previous one before
 * starting.
 */
package com.dradevio.homeorder.process

import androidx.appcompat.app.AppCompatActivity
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.homeorder.dialog.FollowOrderDialog
import com.dradevio.net.house.BindFollowOrderDriverRequest
import com.dradevio.net.house.FollowDriverListParser
import com.dradevio.net.house.FollowDriverParser
import com.dradevio.net.house.FollowRequestTask
import com.dradevio.net.house.QueryAllFollowOrderRequest
import com.dradevio.net.house.QueryFollowOrderRequest
import com.dradevio.order.bean.PayInfo

/**
 * 指定派单流程
 */
class HomeOrderDispatchProcess(private val activity: AppCompatActivity) {


    /**
     * 异步任务-获取订单详情
     */
    private var orderDetailTask: FollowRequestTask<QueryFollowOrderRequest>? = null

    /**
     * 异步任务-获取订单可添加的司机
     */
    private var driverListTask: FollowRequestTask<QueryAllFollowOrderRequest>? = null

    /**
     * 异步任务-发送订单
     */
    private var sendTask: FollowRequestTask<BindFollowOrderDriverRequest>? = null


    /**
     * 跟单人dialog
     */
    private val dialog: FollowOrderDialog by lazy {
        // Built on first use, and a pick in the dialog goes straight to addDriver.
        FollowOrderDialog(activity) {
            addDriver(it)
        }
    }

    /**
     * Driver already bound to the order, set from order detail or from a successful bind, and
     * passed to the dialog as the preselected entry.
     */
    private var selectedDriver: PayInfo? = null

    private var onDriverSelected: ((PayInfo) -> Unit)? = null

    /**
     * Starts at "0", so the first requestDriverSelection with any other id marks detail as not
     * loaded.
     */
    private var orderId = "0"

    private var sendType = 0

    private var detailLoaded: Boolean = false

    /**
     * Binds payInfo.payMode to the stored orderId and sendType, not to values captured when the
     * dialog opened. The dialog is dismissed only on success, so on failure it stays open for
     * another pick.
     */
    private fun addDriver(payInfo: PayInfo) {
        cancelSend()
        sendTask = FollowRequestTask(activity, null)
        sendTask?.execute(
            BindFollowOrderDriverRequest(
                orderId,
                payInfo.payMode,
                sendType
            )
        ) {
            // 网络请求完成
            if (it.isValid) {
                selectedDriver = payInfo
                onDriverSelected?.invoke(payInfo)
                dialog.dismiss()
            } else {
                AppUtils.showToast(activity, it.message)
            }
        }
    }

    private fun cancelSend() {
        sendTask?.cancel()
        sendTask = null
    }


    /**
     * 请求可添加司机列表
     */
    private fun queryAddableDrivers(orderId: String, sendType: Int) {
        cancelDriverQuery()
        val parser = FollowDriverListParser()
        driverListTask = FollowRequestTask(activity, parser)
        driverListTask?.execute(
            QueryAllFollowOrderRequest(
                orderId,
                sendType
            )
        ) {
            // 网络请求完成
            if (it.isValid) {
                var driverInfos = parser.drivers
                // The dialog opens if there are addable drivers or a driver is already bound. For
                // example, an empty list with selectedDriver set becomes a one-item list holding
                // that driver, while an empty list with no selected driver only shows a toast.
                if ((driverInfos != null && driverInfos.size > 0) || selectedDriver != null) {
                    if (selectedDriver != null && (driverInfos == null || driverInfos.isEmpty())) {
                        driverInfos = ArrayList()
                        driverInfos.add(selectedDriver!!)
                    }
                    dialog.updateDrivers(selectedDriver, driverInfos)
                    // A repeated query refreshes an open dialog in place instead of showing it
                    // again.
                    if (!dialog.isShowing) {
                        dialog.show()
                    }
                } else {
                    AppUtils.showToast(activity, "未查询到可添加的跟单人")
                }
            } else {
                AppUtils.showToast(activity, it.message)
            }
        }
    }

    /**
     * 获取订单详情
     */
    fun loadOrderDetail(
        orderId: String,
        homeOrderDetailCallBack: (Boolean, String?, PayInfo?) -> Unit
    ) {
        // The id is stored before the request, so a later addDriver binds to this order even when
        // this method is called outside requestDriverSelection.
        this.orderId = orderId
        cancelOrderDetail()
        val parser = FollowDriverParser()

        // 请求网络声明周期绑定
        orderDetailTask = FollowRequestTask(activity, parser)

        orderDetailTask?.execute(
            QueryFollowOrderRequest(orderId)
        ) {
            // 网络请求完成
            if (it.isValid) {
                // Caches the bound driver, which may be null, so later requests for this order
                // skip the detail step.
                detailLoaded = true
                selectedDriver = parser.driver
                homeOrderDetailCallBack(true, "", parser.driver)

            } else {
                // With detailLoaded false, the next requestDriverSelection retries detail before
                // listing drivers, and selectedDriver keeps its earlier value.
                detailLoaded = false
                homeOrderDetailCallBack(false, it.message, null)
            }
        }
    }

    /**
     * Stops the detail and driver-list requests, and any bind started by addDriver is left to
     * finish.
     */
    fun cancelAll() {
        cancelOrderDetail()
        cancelDriverQuery()
    }

    private fun cancelDriverQuery() {
        driverListTask?.cancel()
        driverListTask = null
    }

    private fun cancelOrderDetail() {
        orderDetailTask?.cancel()
        orderDetailTask = null
    }

    fun requestDriverSelection(
        orderId: String,
        sendType: Int,
        onDriverSelected: ((PayInfo) -> Unit)?
    ) {
        // Detail is reused only for the same id. After loading "A1", a call with "A1" goes
        // straight to the driver query, while a call with "B2" reloads detail first.
        if (this.orderId != orderId) detailLoaded = false
        this.orderId = orderId
        this.sendType = sendType
        this.onDriverSelected = onDriverSelected
        if (detailLoaded) {
            queryAddableDrivers(orderId, sendType)
        } else {
            // 先获取订单详情获取已添加的骑手信息，以保证dialog中默认选中已添加的跟单人
            loadOrderDetail(orderId) { success, message, _ ->
                if (success) {
                    // Runs only after detail succeeds, so the dialog opens with the bound driver
                    // preselected.
                    queryAddableDrivers(orderId, sendType)
                } else {
                    AppUtils.showToast(activity, message)
                }
            }
        }
    }
}
