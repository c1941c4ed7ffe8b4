/*
 * Creates and toggles three bottom popups: a task-state filter, a sort-only order filter and a
 * send-type filter with sort. Each popup is built on its first show with a listener that forwards
 * the confirmed choice to the matching callback property. That property is read at confirm time,
 * so a callback set later still takes effect. Every show call first loads the caller's current
 * selection into the popup, then shows it if hidden or dismisses it if already showing. Only
 * dismissAll drops the popup instances, so they are rebuilt on the next show.
 */
package com.dradevio.homebase.process

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.milanix.beltanex.worker.utils.UserStatusChecker
import com.dradevio.home.bean.OrderSortRule
import com.dradevio.home.bean.SendType
import com.dradevio.homebase.dialog.OrderFilterDialog
import com.dradevio.homebase.dialog.OrderFilterListener
import com.dradevio.homebase.dialog.TaskFilterDialog
import com.dradevio.homebase.dialog.TaskFilterListener

/**
 * 筛选/排序弹窗管理器。
 */
@StabilityInferred(parameters = 0)
class FilterPopupController(mContext: Context) {
    private val context: Context = mContext
    private var stateFilterPopup: TaskFilterDialog? = null
    private var sortPopup: OrderFilterDialog? = null
    private var sendFilterPopup: OrderFilterDialog? = null

    var stateCallback: ((IntArray, Int) -> Unit)? = null
    var sortCallback: ((OrderSortRule) -> Unit)? = null
    var sendFilterCallback: ((List<SendType>, OrderSortRule) -> Unit)? = null

    /**
     * RULE_MONEY is offered only when UserStatusChecker.isZeroStatusAlt is true; the flag is read
     * when a popup is built, not each time it is shown.
     */
    private fun buildSortRules(): Array<OrderSortRule> {
        return if (UserStatusChecker.isZeroStatusAlt) {
            arrayOf(
                OrderSortRule.RULE_GET_DISTANCE,
                OrderSortRule.RULE_SEND_DISTANCE,
                OrderSortRule.RULE_MONEY,
                OrderSortRule.RULE_RATE
            )
        } else {
            arrayOf(
                OrderSortRule.RULE_GET_DISTANCE,
                OrderSortRule.RULE_SEND_DISTANCE,
                OrderSortRule.RULE_RATE
            )
        }
    }

    /**
     * Hides the popup but keeps the instance, so the next show reuses it together with its
     * listener.
     */
    fun dismissStatePopup() {
        if (stateFilterPopup != null) {
            stateFilterPopup!!.dismiss()
        }
    }

    fun dismissSortPopup() {
        if (sortPopup != null) {
            sortPopup!!.dismiss()
        }
    }

    fun dismissSendFilterPopup() {
        if (sendFilterPopup != null) {
            sendFilterPopup!!.dismiss()
        }
    }

    /**
     * Unlike the single dismiss methods, this also clears each reference, so the next show builds
     * new popups and reads the sort rule list again.
     */
    fun dismissAll() {
        if (sendFilterPopup != null) {
            sendFilterPopup!!.dismiss()
            sendFilterPopup = null
        }
        if (sortPopup != null) {
            sortPopup!!.dismiss()
            sortPopup = null
        }
        if (stateFilterPopup != null) {
            stateFilterPopup!!.dismiss()
            stateFilterPopup = null
        }
    }

    /**
     * A call made while the popup is showing closes it, although the given selection is still
     * applied first.
     */
    fun showStateFilter(view: View, filterTaskOrderStates: IntArray, index: Int) {
        if (stateFilterPopup == null) {
            stateFilterPopup = TaskFilterDialog(context)
            // The listener's parameters shadow the method's, so the values confirmed in the popup
            // are forwarded, not the ones passed to show.
            stateFilterPopup!!.listener = object : TaskFilterListener {
                override fun onConfirm(filterTaskOrderStates: IntArray, index: Int) {
                    stateCallback?.invoke(filterTaskOrderStates, index)
                }
            }
        }
        if (stateFilterPopup != null) {
            stateFilterPopup!!.applyFilter(filterTaskOrderStates, index)
        }
        if (stateFilterPopup != null) {
            if (stateFilterPopup!!.isShowing()) {
                stateFilterPopup!!.dismiss()
            } else {
                // Placed at the bottom of the window that holds view, with no offset.
                stateFilterPopup!!.showAtLocation(view, Gravity.BOTTOM, 0, 0)
            }
        }
    }

    fun showSortPopup(view: View, sortOrderRule: OrderSortRule) {
        if (sortPopup == null) {
            // false is passed only for this popup; the send filter popup uses the constructor's
            // default for that argument.
            sortPopup = OrderFilterDialog(context, buildSortRules(), false)
            sortPopup!!.listener = object : OrderFilterListener {
                override fun onConfirm(filterSendType: List<SendType>, sortOrderRule: OrderSortRule) {
                    // Only the sort rule is forwarded; the send types reported by the dialog are
                    // dropped.
                    sortCallback?.invoke(sortOrderRule)
                }
            }
        }
        if (sortPopup != null) {
            // Only sortOrderRule is given by name, so the other applyFilter arguments take their
            // defaults.
            sortPopup!!.applyFilter(sortOrderRule = sortOrderRule)
        }
        if (sortPopup != null) {
            if (sortPopup!!.isShowing()) {
                sortPopup!!.dismiss()
            } else {
                sortPopup!!.showAtLocation(view, Gravity.BOTTOM, 0, 0)
            }
        }
    }

    fun showSendFilterPopup(view: View, filterSendType: ArrayList<SendType>, sortOrderRule: OrderSortRule) {
        if (sendFilterPopup == null) {
            sendFilterPopup = OrderFilterDialog(context, buildSortRules())
            sendFilterPopup!!.listener = object : OrderFilterListener {
                override fun onConfirm(filterSendType: List<SendType>, sortOrderRule: OrderSortRule) {
                    sendFilterCallback?.invoke(filterSendType, sortOrderRule)
                }
            }
        }
        if (sendFilterPopup != null) {
            sendFilterPopup!!.applyFilter(filterSendType, sortOrderRule)
        }
        if (sendFilterPopup != null) {
            if (sendFilterPopup!!.isShowing()) {
                sendFilterPopup!!.dismiss()
            } else {
                sendFilterPopup!!.showAtLocation(view, Gravity.BOTTOM, 0, 0)
            }
        }
    }
}
