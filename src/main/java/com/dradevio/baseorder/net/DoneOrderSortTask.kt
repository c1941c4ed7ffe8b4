/*
 * Filters and sorts a list of completed orders on a background thread and reports the outcome to a
 * NetCallback. start stores the input list, filter codes and sort mode, then runs the task on the
 * thread pool executor. doInBackground creates a PoiCalculator and calls sortDoneModels. That
 * method filters by orderType and validity, fills distance or rating from the current location
 * when needed, and sorts with one of three comparators. onPostExecute passes this task to the
 * listener, which reads the sorted orders through getResultList; cancelSort stops both the task
 * and the route calculator.
 */
package com.dradevio.baseorder.net

import android.content.Context
import android.os.AsyncTask
import android.text.TextUtils
import com.baidu.mapapi.model.LatLng
import com.alvirel.netlib.NetConnectionHelper
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.milanix.beltanex.worker.model.DoneModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.order.utils.TypeGroupChecker
import com.dradevio.poi.PoiCalculator
import com.dradevio.system.app.UuApplication
import com.dradevio.util.DateUtil
import geo.DistanceCalculator
import java.util.Collections

/**
 * 已完成订单列表排序异步任务
 */
class DoneOrderSortTask(mContext: Context, listener: NetCallback?
) : AsyncTask<String, Int, NetResult>() {

    var context: Context

    var listener: NetCallback?

    // 已完成订单列表
    var doneModels: List<DoneModel>? = null

    // 路线计算工具
    var poiCalculator: PoiCalculator? = null

    // 排序类型 0-不排序 1-按时间排序 2-按配送距离排序 3-按路线排序
    var sortMode: Int = 0

    // 订单类型筛选 0-全部 1-orderType小于5的订单 2-orderType不小于5的订单
    var stateTypes: IntArray = intArrayOf(0)

    /**
     * Kept to read the current location each time a distance or route sort runs.
     */
    var application: UuApplication

    // 距离规则
    var distanceUnit: Int

    // 导航方式
    var mapMode: Int

    // 订单时间比较器
    var timeComparator: Comparator<DoneModel> =
        Comparator { order1: DoneModel, order2: DoneModel -> compareByTime(order1, order2) }

    // 订单配送距离比较器
    var distanceComparator: Comparator<DoneModel> =
        Comparator { order1: DoneModel, order2: DoneModel -> compareByDistance(order1, order2) }

    // 订单路线比较器
    var routeComparator: Comparator<DoneModel> =
        Comparator { order1: DoneModel, order2: DoneModel -> compareByRoute(order1, order2) }

    /**
     * Stays null until sortDoneModels runs; getResultList hides that null from callers.
     */
    private var resultList: MutableList<DoneModel>? = null


    /**
     * Distance rule and navigation type are read once here from the cached rules, so later rule
     * changes don't reach an existing task.
     */
    init {
        this.context = mContext
        this.listener = listener
        val application = AppUtils.getBaseApplication(mContext)
        this.application = application
        val workerConfig = application.getOrderCache().getCurrentItemRules()
        this.distanceUnit = workerConfig.orderDistanceRule
        this.mapMode = workerConfig.uuNavType
    }

    /**
     * 比较订单时间
     */
    private fun compareByTime(order1: DoneModel, order2: DoneModel): Int {
        // Valid orders sort by ascending parsed time; an unparsable time is 0, so such a valid
        // order still comes first among valid ones.
        if (DoneOrderFilter.isValid(order1) && DoneOrderFilter.isValid(order2)) {
            val time1: Long = getTimeMillis(order1)
            val time2: Long = getTimeMillis(order2)
            return if (time1 > time2) {
                1
            } else if (time1 < time2) {
                -1
            } else {
                0
            }
        }

        // When only one order is valid it sorts first, e.g. (valid, invalid) gives -1; two invalid
        // orders compare equal and keep their relative order.
        if (DoneOrderFilter.isValid(order1)) {
            return -1
        } else if (DoneOrderFilter.isValid(order2)) {
            return 1
        }

        return 0
    }

    /**
     * 比较配送距离
     */
    private fun compareByDistance(order1: DoneModel, order2: DoneModel): Int {
        // Distances are only filled in sort mode 2, so this comparator relies on fillDistance
        // having run on every order first.
        if (DoneOrderFilter.isValid(order1) && DoneOrderFilter.isValid(order2)) {
            return if (order1.distance > order2.distance) {
                1
            } else if (order1.distance < order2.distance) {
                -1
            } else {
                0
            }
        }

        if (DoneOrderFilter.isValid(order1)) {
            return -1
        } else if (DoneOrderFilter.isValid(order2)) {
            return 1
        }

        return 0
    }

    /**
     * 比较路线
     */
    private fun compareByRoute(order1: DoneModel, order2: DoneModel): Int {
        if (DoneOrderFilter.isValid(order1) && DoneOrderFilter.isValid(order2)) {
            // Ascending rating, so a lower value from PoiCalculator comes first; invalid orders go
            // last as in the other comparators.
            return if (order1.rating > order2.rating) {
                1
            } else if (order1.rating < order2.rating) {
                -1
            } else {
                0
            }
        }

        if (DoneOrderFilter.isValid(order1)) {
            return -1
        } else if (DoneOrderFilter.isValid(order2)) {
            return 1
        }

        return 0
    }

    /**
     * 订单排序
     *
     * @param stateType 订单类型筛选 0-全部 1-orderType小于5的订单 2-orderType不小于5的订单
     * @param type 排序类型 0-不排序 1-按时间排序 2-按配送距离排序 3-按路线排序
     */
    private fun sortDoneModels(stateType: IntArray, type: Int) {
        // Reset before the null check, so a null input list yields an empty result rather than a
        // previous one.
        resultList = ArrayList()
        val srcModels = doneModels ?: return

        val first: MutableList<DoneModel> = ArrayList()
        // Code 0 or an empty array keeps every order, invalid ones included. Otherwise only valid
        // orders pass. Example: [1] keeps valid orders with orderType 0–4, and [1,2] keeps every
        // valid order. The two orderType tests are disjoint, so no order is added twice.
        if (stateType.contains(0) || stateType.isEmpty()) {
            first.addAll(srcModels)
        } else {
            val includeRunErrand = stateType.contains(1)
            val includeExpress = stateType.contains(2)
            for (model in srcModels) {
                if (includeRunErrand && model.orderType < 5 && DoneOrderFilter.isValid(
                        model
                    )
                ) {
                    first.add(model)
                }
                if (includeExpress && model.orderType >= 5 && DoneOrderFilter.isValid(
                        model
                    )
                ) {
                    first.add(model)
                }
            }
        }

        // Any mode other than 1, 2 or 3 keeps the filtered orders in input order.
        when (type) {
            1 -> {
                Collections.sort(first, timeComparator)
            }
            2 -> {
                // Location is read once per sort, so every order is measured from the same point.
                val currentPosition =
                    LatLng(application.getLocalBean().latitude, application.getLocalBean().longitude)
                for (model in first) {
                    fillDistance(model, currentPosition)
                }
                Collections.sort(first, distanceComparator)
            }
            3 -> {
                val currentPosition =
                    LatLng(application.getLocalBean().latitude, application.getLocalBean().longitude)
                for (model in first) {
                    fillRouteInfo(model, currentPosition)
                }
                Collections.sort(first, routeComparator)
            }
            else -> {}
        }

        // Only reached when filtering and sorting finish; if they throw, resultList stays empty.
        resultList?.addAll(first)
    }

    /**
     * 填充订单路线信息
     */
    private fun fillRouteInfo(model: DoneModel, startPosition: LatLng) {
        // If the task is cancelled or there is no calculator, the rating is left as it was, so
        // those orders sort by whatever rating they already carry.
        val endPosition: LatLng? = parseLocation(model)
        if (isCancelled || poiCalculator == null) {
            return
        }

        model.rating = poiCalculator!!.calculate(
            startPosition,
            endPosition,
            AppUtils.getTravelModeByType(distanceUnit),
            mapMode
        )
    }

    /**
     * 填充订单配送距离
     */
    private fun fillDistance(model: DoneModel, currentPosition: LatLng) {
        // parseLocation may return null, and that null is passed on to DistanceCalculator
        // unchanged.
        val targetPosition: LatLng? = parseLocation(model)
        // 用于估算配送距离
        model.distance = DistanceCalculator.calculate(currentPosition, targetPosition)
    }

    /**
     * 获取订单时间
     */
    private fun getTimeMillis(model: DoneModel): Long {
        try {
            // orderType below 5 takes its time from signature, others from imageUrl. Empty text or
            // a parse exception gives 0, which sorts before any positive time.
            val time: String = if (model.orderType < 5) {
                model.signature
            } else {
                model.imageUrl
            }
            if (!TextUtils.isEmpty(time)) {
                return DateUtil.parseTimeMillis(0, time)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return 0
    }

    /**
     * 解析订单位置信息
     */
    private fun parseLocation(model: DoneModel): LatLng? {
        var result: LatLng? = null
        try {
            val location: String
            // && binds tighter than ||. So the start point is used for orderType 12 or 13, or for
            // orderType below 5 when isType5(payStatus) is false; every other order uses the end
            // point. A parse failure returns null.
            if (model.orderType == 12 || model.orderType == 13 || model.orderType < 5
                && !OrderTypeJudge.isType5(model.payStatus)
            ) {
                location = model.startPointLocation
            } else {
                location = model.endPointLocation
            }
            result = AppUtils.parseLatLng(location)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Runs on the main thread and reports this task, not the list. AsyncTask skips this call for a
     * cancelled task, so a cancelled sort notifies no one.
     */
    override fun onPostExecute(responseCode: NetResult) {
        super.onPostExecute(responseCode)
        if (listener != null) {
            if (NetConnectionHelper.isSuccess(responseCode)) {
                listener!!.onSuccess(this, responseCode)
            } else {
                listener!!.onFailure(this, responseCode)
            }
        }
    }

    /**
     * 开始排序
     */
    fun start(doneModels: List<DoneModel>?, stateType: IntArray, sortMode: Int) {
        // Inputs are set before execution so the background thread reads them. An AsyncTask runs
        // only once, so each sort needs a new instance.
        this.doneModels = doneModels
        this.stateTypes = stateType
        this.sortMode = sortMode
        // THREAD_POOL_EXECUTOR lets this sort run alongside other tasks instead of waiting on the
        // serial default executor.
        this.executeOnExecutor(THREAD_POOL_EXECUTOR)
    }

    /**
     * 停止排序
     */
    fun cancelSort() {
        // cancel(true) may interrupt the worker thread. The calculator is created in
        // doInBackground, so it is still null if cancelSort comes before the task starts.
        try {
            cancel(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (poiCalculator != null) {
            poiCalculator!!.cancel()
        }
    }

    override fun doInBackground(vararg params: String): NetResult {
        var result: NetResult = NetResult.success()
        // A new calculator is made on every run, on the background thread.
        poiCalculator = PoiCalculator(context)
        // Any exception while filtering or sorting becomes an unknownError result, and the
        // listener gets onFailure.
        try {
            sortDoneModels(stateTypes, sortMode)
        } catch (e: Exception) {
            result = NetResult.unknownError()
            e.printStackTrace()
        }
        return result
    }

    fun getResultList(): List<DoneModel> {
        // Creates an empty list on demand, so callers never receive null even before or without a
        // sort.
        if (resultList == null) {
            resultList = ArrayList()
        }
        return resultList!!
    }

    /**
     * 已完成订单过滤工具
     */
    companion object DoneOrderFilter {
        /**
         * 判单订单是否有效
         */
        fun isValid(doneModel: DoneModel): Boolean {
            // The first matching group decides. Group one and group eighty are always valid. Group
            // two is valid only when isActiveExcluding passes for its payStatus. Group five and
            // all other levels are invalid.
            if (TypeGroupChecker.isGroupOne(doneModel.level)) {
                return true
            } else if (TypeGroupChecker.isGroupTwo(doneModel.level)) {
                return OrderTypeJudge.isActiveExcluding(doneModel.payStatus, intArrayOf(17))
            } else if (TypeGroupChecker.isGroupEighty(doneModel.level)) {
                return true
            } else if (TypeGroupChecker.isGroupFive(doneModel.level)) {
                return false
            }
            return false
        }
    }
}
