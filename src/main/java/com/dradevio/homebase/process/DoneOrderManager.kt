/*
 * Holds the accepted-order list along with the current state filter and sort choice, and turns
 * them into a sorted list and a summary line. Construction reads the saved filter and sort from
 * the application's data cache. applyFilter writes new choices back to that cache and then starts
 * a DoneOrderSortTask over the full order list. When the task succeeds, its result replaces the
 * sorted list and is passed to the registered listener. getSummaryText counts from the full list
 * when state 0 is selected and from the sorted list otherwise, and showMessage keeps at most one
 * tip dialog open at a time.
 */
package com.dradevio.homebase.process

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.acom.HallConfig
import com.milanix.beltanex.worker.model.DoneModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.net.DoneOrderSortTask
import com.dradevio.homebase.R
import com.dradevio.system.app.UuApplication
import com.dradevio.util.SpanTextHelper
import dialog.DialogBuilder

/**
 * 已接订单管理器
 * 负责：订单列表持有、筛选、排序请求、弹窗管理、结果通知
 */
@StabilityInferred(parameters = 0)
class DoneOrderManager(mContext: Context) {
    /** 配置管理 */
    var config: HallConfig? = null
    
    /** 筛选状态：0 全部，1 待取货，2 配送中 */
    private var stateTypes: IntArray = intArrayOf(0)
    
    /** 排序方式 */
    private var sortIndex: Int = 0
    
    /** 排序请求 */
    var request: DoneOrderSortTask? = null
    
    /** 全部订单数据 */
    private var orderItems: ArrayList<DoneModel>? = null
    
    /** 已排序的订单数据 */
    private var orderList: List<DoneModel>? = null
    
    /** 上下文 */
    var context: Context = mContext
    
    /** 弹窗 */
    private var dialog: DialogBuilder<Any>? = null
    
    /**
     * Set by initConfig during construction; its data cache supplies config.
     */
    var application: UuApplication? = null
    
    /**
     * Receives the sorted list after each successful sort request; when null, results are still
     * stored but not reported.
     */
    private var listener: OnOrdersLoadedListener? = null
    
    /**
     * Creates an empty list on first access, so callers always get a non-null list; after
     * setOrders(null), the next call returns a fresh empty list.
     */
    fun getOrders(): ArrayList<DoneModel> {
        if (orderItems == null) {
            orderItems = ArrayList()
        }
        return orderItems!!
    }

    fun setOrders(value: ArrayList<DoneModel>?) {
        orderItems = value
    }
    
    /**
     * Called from the sort task's success callback with the new sorted list.
     */
    interface OnOrdersLoadedListener {
        fun onOrdersLoaded(orders: List<DoneModel>)
    }

    init {
        initConfig()
    }
    
    fun getOrderList(): List<DoneModel>? = orderList
    fun getStateTypes(): IntArray = stateTypes
    fun getSortIndex(): Int = sortIndex

    fun setOrderList(value: List<DoneModel>?) {
        orderList = value
    }

    fun setStateTypes(value: IntArray) {
        stateTypes = value
    }

    fun setSortIndex(value: Int) {
        sortIndex = value
    }

    fun setListener(value: OnOrdersLoadedListener?) {
        listener = value
    }
    
    /**
     * 获取汇总文案
     */
    fun getSummaryText(): CharSequence {
        // The when branches are checked in order, so state 0 wins over any other: [0, 1] reports
        // the total count of all orders, not a pickup count.
        val hasAll = stateTypes.contains(0)
        val hasWaitPay = stateTypes.contains(1)
        val hasWaitServe = stateTypes.contains(2)
        
        val styledText = when {
            hasAll -> "共有{${getOrders().size}}笔订单"
            // Both 1 and 2 are selected without 0, so one pass over the sorted list splits it; a
            // null sorted list counts as empty and gives 0 and 0.
            hasWaitPay && hasWaitServe -> {
                var unpayCount = 0
                // 统计待取货订单数量，其余计为配送中
                for (model in orderList.orEmpty()) {
                    // Only orders with orderType below 5 that pass isValid count as waiting
                    // for pickup. Every other order is counted as in delivery, so 10 orders with 3
                    // matches gives 3 and 7.
                    if (model.orderType < 5 && DoneOrderSortTask.isValid(model)) {
                        unpayCount++
                    }
                }
                "共有{${unpayCount}}笔待取货、{${orderList.orEmpty().size - unpayCount}}笔配送中订单"
            }
            // With a single state, the whole sorted list's size is reported under that state
            // without checking each order.
            hasWaitPay -> "共有{${orderList.orEmpty().size}}笔待取货订单"
            hasWaitServe -> "共有{${orderList.orEmpty().size}}笔配送中订单"
            else -> ""
        }
        
        // The counts are wrapped in braces before this call; SpanTextHelper receives the string
        // with the content_14sp dimension and text_Color_FF8B03 colour resources.
        return styledText.buildHighlightText()
    }
    
    /**
     * 应用筛选条件并刷新订单
     */
    fun applyFilter(stateType: IntArray, sort: Int) {
        // Fields are updated before the cache write, so the getters already return the new choice
        // while the request runs; config is a public settable property, and a null value here
        // throws.
        this.stateTypes = stateType
        this.sortIndex = sort
        
        // 保存筛选缓存
        config!!.setStateTypeArray(stateTypes)
        config!!.setOptionType(sortIndex)
        
        // The request starts only after the choice is saved; any earlier request is cancelled
        // inside requestOrders.
        requestOrders(stateType, sort)
    }
    
    fun applyStateTypes(stateType: IntArray) {
        applyFilter(stateType, sortIndex)
    }
    
    /**
     * Re-runs the current filter and sort, saving them again and requesting a fresh sort of the
     * current orders.
     */
    fun resetFilter() {
        applyFilter(stateTypes, sortIndex)
    }
    
    /**
     * Stops any running sort and closes the tip dialog; the listener and both lists are kept.
     */
    fun reset() {
        cancelRequest()
        dismissDialog()
    }
    
    fun showMessage(msg: String) {
        dismissDialog()
        // If titleProcess is null, the dialog is still shown, but without these texts.
        dialog = DialogBuilder<Any>(context).also {
            it.titleProcess?.apply {
                setTitle("提示")
                setButtonType(0)
                setSubTitle(msg)
                setSureText("我知道了")
            }
        }
        dialog?.show()
    }

    /**
     * 初始化配置
     */
    private fun initConfig() {
        // Runs from init. The context must resolve to a UuApplication with a data cache, otherwise
        // construction throws. This loads the persisted filter and sort.
        application = AppUtils.getUuApplication(context)
        config = application!!.getDataCache()
        stateTypes = config!!.stateTypeArray
        sortIndex = config!!.optionType
    }
    
    /**
     * 发起排序请求，结果回调给监听者
     */
    private fun requestOrders(stateType: IntArray, sort: Int) {
        // Any earlier task is told to cancel before the request reference is replaced by the new
        // one.
        cancelRequest()
        request = DoneOrderSortTask(context, object : NetConnectionHelper.NetCallback {
            override fun onSuccess(data: Any, responseCode: BaseNetConnection.NetResult) {
                // The result is read back from the task object passed as data; other data types
                // are ignored.
                if (data is DoneOrderSortTask) {
                    orderList = data.getResultList()
                    listener?.onOrdersLoaded(orderList!!)
                }
            }

            override fun onFailure(data: Any, responseCode: BaseNetConnection.NetResult) {

            }

            override fun onCancel(data: Any) {

            }
        })
        // orderItems is passed as it is, so it can be null if getOrders was never called or
        // setOrders(null) was used.
        request!!.start(orderItems, stateType, sort)
    }
    
    private fun cancelRequest() {
        request?.cancelSort()
    }
    
    private fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    private fun String.buildHighlightText(): CharSequence {
        return SpanTextHelper.getSizedTextByDp(context, this, R.dimen.content_14sp, R.color.text_Color_FF8B03,1)
    }
}
