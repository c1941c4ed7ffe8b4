/*
 * Loads and tracks the detail of one order for WaitOrderDetailActivity, which also acts as its
 * listener and event handler. Construction registers a receiver for order-state pushes.
 * restoreState either reuses a saved OrderModel or starts a request. Each request cancels the
 * previous one, and results flow through handleResult to the activity. buildOrderInfo maps the
 * loaded OrderModel into a WaitOrderDetailBean. saveState pairs with restoreState, and release
 * undoes construction by cancelling the request and unregistering the receiver.
 */
package com.dradevio.waithelp.process

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.milanix.beltanex.lib.util.DateUtils
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.net.OrderDetailTask
import com.dradevio.baseorder.process.CompleteInfoProcess
import com.dradevio.baseorder.utils.OrderDisplayUtils
import com.dradevio.baseorder.utils.OrderUtilsFacade
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.system.app.UuApplication
import com.dradevio.waithelp.activity.WaitOrderDetailActivity
import com.dradevio.waithelp.bean.WaitOrderDetailBean
import app.order.listener.OrderEventHandler

/**
 * 订单请求类
 */
class WaitOrderDetailProcess(private val detailActivity: WaitOrderDetailActivity?, private val orderId: String) {


    /**
     * 监听需要实现
     */
    interface OrderDataListener {
        fun onOrderLoaded(order: OrderModel?)
        fun onOrderError(message: String?)
    }

    /**
     * Only MODE_LOAD changes behaviour: it turns on preload in requestOrder.
     */
    companion object {
        /** 加载页面  */
        const val MODE_LOAD = 1

        /** 刷新页面  */
        const val MODE_REFRESH = 2
    }

    /**
     * Taken from the activity at construction. It supplies the service type name, the order
     * category and the order cache in buildOrderInfo.
     */
    private val application: UuApplication = AppUtils.getBaseApplication(detailActivity)

    /**
     * 订单数据
     */
    var orderModel: OrderModel? = null
    var orderRequest: OrderDetailTask? = null
    private var orderProcess: CompleteInfoProcess? = null
    var receiver: CallbackReceiver? = null
    /**
     * Both the listener and lifecycleCallback are the activity itself, so they are null when the
     * activity is null.
     */
    private val listener: OrderDataListener? = detailActivity
    var lifecycleCallback: OrderEventHandler? = detailActivity

    init {
        // The receiver stays registered from construction until release.
        registerReceiver()
    }

    private fun registerReceiver() {
        val filter = IntentFilter()
        filter.addAction("push_order_state_change_action")
        receiver = CallbackReceiver()
        AppUtils.registerReceiver(detailActivity, receiver, filter)
    }

    /**
     * With no model the default title is returned. isTypeSix is checked first, so it wins if a
     * payStatus matches both checks.
     */
    fun getTitle(): String? {
        if (orderModel == null) {
            return "订单详情"
        }
        val payStatus = orderModel!!.payStatus
        if (OrderTypeJudge.isTypeSix(payStatus)) {
            return "帮帮服务"
        }
        return if (OrderTypeJudge.isTypeFourAlt(payStatus)) {
            "排队服务"
        } else "订单详情"
    }

    /**
     * 处理订单请求结果
     */
    private fun handleResult(result: Any?, flag: Int, message: String?) {
        // Results are dropped once the activity is finishing, so the listener is not called on a
        // closing screen.
        if (detailActivity != null && detailActivity.isFinishing) {
            return
        }
        var isSuccess = false
        // Success depends only on whether the task holds a model, on both the success and the fail
        // path. A task without a model also sets orderModel to null, so buildOrderInfo then
        // returns null.
        if (result is OrderDetailTask) {
            orderModel = result.orderModel
            isSuccess = orderModel != null
            if (listener != null) {
                if (isSuccess) {
                    listener.onOrderLoaded(orderModel)
                } else {
                    listener.onOrderError(message)
                }
            }
        }
    }

    /**
     * 中断请求
     */
    private fun cancelRequest() {
        // Runs before each new request and in release. Clearing the field means a second call does
        // nothing.
        if (orderRequest != null) {
            orderRequest!!.onPrepare()
            orderRequest = null
        }
    }

    /**
     * Created once on first use. release clears it, so a later call builds a new one.
     */
    private fun getOrderProcess(): CompleteInfoProcess {
        if (orderProcess == null) {
            orderProcess = CompleteInfoProcess(detailActivity!!)
        }
        return orderProcess!!
    }

    /**
     * 启动加载
     */
    fun startProcess() {
        // Throws if the activity or lifecycleCallback is null.
        getOrderProcess().requestCompleteInfo(orderId, lifecycleCallback!!)
    }

    /**
     * 等啊等接口对象
     */
    fun buildOrderInfo(): WaitOrderDetailBean? {
        // Null until a load succeeds or a saved model is restored.
        val model = orderModel ?: return null
        val bean = WaitOrderDetailBean()
        bean.count = model.orderType
        bean.orderId = model.lineUpAddressInfo
        bean.phone = OrderDisplayUtils.getServiceTypeName(application, model)
        bean.remark = model.lineUpTimeInfo
        bean.address = model.title
        bean.name = model.freightMoney
        bean.distance = model.distanceDesc
        bean.tip = model.receiverTitle + model.receiverPhone
        bean.hint = model.receiverName
        bean.subtitle = model.remark
        bean.items = model.photos
        bean.desc = model.toAddress
        bean.type = model.flag
        bean.total = model.sortType
        // The flag is true only when the order cache enables the item, sendStatus is not 3 and
        // orderType is not 10.
        bean.checked = application.orderCache
            .isItemEnabled(model.remark2, model.estimatedTime) && model.sendStatus != 3 && model.orderType != 10
        // For orderType up to 5, distance is read as minutes, so "4" gives 240 seconds. A blank or
        // non-numeric distance leaves seconds at its default.
        if (model.orderType <= 5) {
            if (!TextUtils.isEmpty(model.distance)) {
                try {
                    bean.seconds = Integer.parseInt(model.distance) * 60
                } catch (ex: NumberFormatException) {
                    ex.printStackTrace()
                }
            }
        } else {
            bean.seconds = DateUtils.diffSeconds(model.goodsDesc, model.countdownText)
        }
        bean.index = model.orderSource
        bean.step = OrderUtilsFacade.getOrderCategory(application, model)
        bean.level = model.sendType
        // The same check that picks the "排队服务" title gives status 1; every other order gets 2.
        bean.status = if (OrderTypeJudge.isTypeFourAlt(model.payStatus)) {
            1
        } else {
            2
        }
        return bean
    }

    /**
     * 请求数据
     */
    fun requestOrder(flag: Int) {
        cancelRequest()
        orderRequest = OrderDetailTask(
            detailActivity, true, false,
            object : NetCallback {
                override fun onStart(connection: Any) {}
                override fun onSuccess(connection: Any, mCode: NetResult) {
                    handleResult(connection, flag, mCode.message)
                }

                // A toast appears only for a non-empty message. The result is then handled exactly
                // like a success.
                override fun onFail(connection: Any, mCode: NetResult) {
                    if (!TextUtils.isEmpty(mCode.message)) {
                        AppUtils.showToast(detailActivity, mCode.message)
                    }
                    handleResult(connection, flag, mCode.message)
                }
            }
        )
        // Preload is on for MODE_LOAD and off for any other flag.
        orderRequest!!.setPreload(flag == MODE_LOAD)
        orderRequest!!.requestOrder(orderId, 2, 0, 0, orderModel, 2)
    }

    /**
     * 刷新详情
     */
    fun refreshDetail() {
        requestOrder(MODE_REFRESH)
    }

    /**
     * 重建恢复
     */
    fun restoreState(savedInstanceState: Bundle?) {
        // A restored model is delivered without a network call. A null bundle, or one without the
        // key, falls through to a fresh load.
        if (savedInstanceState != null) {
            orderModel = savedInstanceState.getParcelable("OrderModel")
            if (orderModel != null && listener != null) {
                listener.onOrderLoaded(orderModel)
                return
            }
        }
        // 请求订单数据
        requestOrder(MODE_LOAD)
    }

    /**
     * 资源释放
     */
    fun release() {
        cancelRequest()
        AppUtils.unregisterReceiver(detailActivity, receiver)
        if (orderProcess != null) {
            orderProcess!!.release()
            orderProcess = null
        }
    }

    /**
     * 存储数据
     */
    fun saveState(outState: Bundle) {
        // The model is stored only once loaded, so restoreState finds no key before that and
        // reloads.
        if (orderModel != null) {
            outState.putParcelable("OrderModel", orderModel)
        }
    }

    /**
     * 广播接收器
     */
    inner class CallbackReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (null == intent) return
            // Only pushes whose "order" extra equals this orderId trigger a refresh. Pushes for
            // other orders are ignored.
            if (TextUtils.equals(intent.action, "push_order_state_change_action")) {
                // 访问后台获取详情
                if (TextUtils.equals(
                        intent.getStringExtra("order"),
                        orderId
                    )
                ) {
                    refreshDetail()
                }
            }
        }
    }
}
