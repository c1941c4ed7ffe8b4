/*
 * Filters a list of MainModel orders by send type and then sorts it in place by one of four rules.
 * filterAndSort removes orders whose category was not chosen; SEND_TYPE_ALL or an empty choice
 * keeps every order. It then sorts, except when SEND_TYPE_ALL is chosen together with the
 * get-distance rule. Each rule other than money moves orders that fail the plain or strict check
 * to the end and orders the rest by one field. saveSortRule and updateFilter change the held
 * settings and save them to the base app config.
 */
package com.dradevio.homebase.process

import androidx.compose.runtime.internal.StabilityInferred
import com.milanix.beltanex.worker.model.MainModel
import com.dradevio.home.bean.OrderSortRule
import com.dradevio.home.bean.SendType
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.system.app.AppServices

/**
 * 订单筛选与排序。
 */
@StabilityInferred(parameters = 0)
class OrderSorter(
    private var filterTypes: List<SendType>,
    private var sortOrderRule: OrderSortRule,
) {
    /**
     * Used by both distance sorts to decide which orders sink to the end.
     */
    private fun isPlainOrder(model: MainModel): Boolean {
        return !OrderTypeJudge.isTypeSix(model.payStatus)
                && !OrderTypeJudge.isTypeFourAlt(model.payStatus)
    }

    /**
     * Stricter than isPlainOrder: type 1 or 5 statuses also fail, so rate sorting moves more
     * orders to the end.
     */
    private fun isStrictOrder(model: MainModel): Boolean {
        return !OrderTypeJudge.isTypeSix(model.payStatus)
                && !OrderTypeJudge.isTypeFourAlt(model.payStatus)
                && !OrderTypeJudge.isType1Or5(model.payStatus)
    }

    private fun sortByGetDistance(list: MutableList<MainModel>) {
        list.sortWith(Comparator { left: MainModel, right: MainModel ->
            if (isPlainOrder(left) && isPlainOrder(right)) {
                // When both orders are plain, the smaller receiverLatitude comes first.
                return@Comparator left.receiverLatitude.compareTo(right.receiverLatitude)
            } else {
                // For a mixed pair, plain sorts first: a plain left and a non-plain right give
                // false.compareTo(true) = -1, so left comes first.
                return@Comparator isPlainOrder(right).compareTo(isPlainOrder(left))
            }
        })
    }

    private fun sortByRate(list: MutableList<MainModel>) {
        // With the rate switch at 0 or below, rate ordering falls back to the receiver-latitude
        // sort.
        if (AppServices.getCustomUserInfo().getRateSwitch() > 0) {
            list.sortWith(Comparator { left: MainModel, right: MainModel ->
                if (isStrictOrder(left) && isStrictOrder(right)) {
                    // Among strict orders, the larger addressType comes first.
                    return@Comparator right.addressType.compareTo(left.addressType)
                } else {
                    return@Comparator isStrictOrder(right).compareTo(isStrictOrder(left))
                }
            })
        } else {
            sortByGetDistance(list)
        }
    }

    private fun sortBySendDistance(list: MutableList<MainModel>) {
        list.sortWith(Comparator { left: MainModel, right: MainModel ->
            if (isPlainOrder(left) && isPlainOrder(right)) {
                return@Comparator left.senderLatitude.compareTo(right.senderLatitude)
            } else {
                return@Comparator isPlainOrder(right).compareTo(isPlainOrder(left))
            }
        })
    }

    suspend fun filterAndSort(list: MutableList<MainModel>) {
        // needSort is true whenever SEND_TYPE_ALL is absent, including when the filter list is
        // empty.
        val needSort = filterTypes.indexOf(SendType.SEND_TYPE_ALL) < 0
        if (!list.isEmpty() && !filterTypes.isEmpty() && needSort) {
            // Each flag is true when its type was not chosen, which means orders of that category
            // are removed.
            val filterStandard: Boolean = filterTypes.indexOf(SendType.SEND_TYPE_SEND_GET) < 0
            val filterReceive: Boolean = filterTypes.indexOf(SendType.SEND_TYPE_BUY) < 0
            val filterOther: Boolean = filterTypes.indexOf(SendType.SEND_TYPE_OTHER) < 0
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                val model = iterator.next()
                // Categories are checked in this order, so a status matching both isSettledStatus
                // and isType1Or5 is treated as settled.
                if (OrderTypeJudge.isSettledStatus(model.payStatus)) {
                    if (filterStandard) {
                        iterator.remove()
                    }
                } else if (OrderTypeJudge.isType1Or5(model.payStatus)) {
                    if (filterReceive) {
                        iterator.remove()
                    }
                } else if (filterOther) {
                    iterator.remove()
                }
            }
        }
        // Sorting is skipped only for SEND_TYPE_ALL with RULE_GET_DISTANCE, which leaves the list
        // in its given order.
        if (needSort || sortOrderRule != OrderSortRule.RULE_GET_DISTANCE) {
            sortList(list)
        }
    }

    /**
     * Changes only the rule and saves it as the quick sort rule; the filter types stay as they
     * are.
     */
    fun saveSortRule(sortOrderRule: OrderSortRule) {
        this.sortOrderRule = sortOrderRule
        AppServices.getBaseAppConfig().setQuickSortOrderRule(sortOrderRule)
    }

    fun updateFilter(filterSendType: List<SendType>, sortOrderRule: OrderSortRule) {
        this.filterTypes = filterSendType
        this.sortOrderRule = sortOrderRule
        // Saved under the single filter and sort keys, which are separate from the quick sort key
        // used by saveSortRule.
        AppServices.getBaseAppConfig().setSingleFilterSendType(filterSendType)
        AppServices.getBaseAppConfig().setSingleSortOrderRule(sortOrderRule)
    }

    fun sortList(list: MutableList<MainModel>) {
        // Any rule not listed here leaves the list order unchanged.
        when (sortOrderRule) {
            OrderSortRule.RULE_GET_DISTANCE -> sortByGetDistance(list)
            OrderSortRule.RULE_SEND_DISTANCE -> sortBySendDistance(list)
            // Highest price first, with no plain-order check.
            OrderSortRule.RULE_MONEY -> list.sortWith(Comparator { left: MainModel, right: MainModel ->
                right.getPrice().compareTo(left.getPrice())
            })
            OrderSortRule.RULE_RATE -> sortByRate(list)
            else -> {}
        }
    }
}
