/*
 * Shows a full-width popup where the user picks send types and one sort rule, then reports them
 * through OrderFilterListener. The selection lives in three LiveData fields: allSelected, the
 * per-type checks in typeChecked, and sortIndex into the sortOrderRules passed in. The check views
 * write these fields through callbacks and applyFilter presets them from the caller's state. The
 * sure button reads them back before dismissing, and it turns an empty choice into SEND_TYPE_ALL.
 */
package com.dradevio.homebase.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.lifecycle.MutableLiveData
import com.dradevio.home.bean.DefaultSortRuleProvider
import com.dradevio.home.bean.OrderSortRule
import com.dradevio.home.bean.SendType
import com.dradevio.homebase.R
import com.dradevio.homeother.view.OrderCheckView
import com.dradevio.homeother.view.OrderRuleCheckView
import com.dradevio.homeother.view.ViewActionListener
import com.dradevio.support.lib.ColorUtil

class OrderFilterDialog(
    context: Context,
    private var sortOrderRules: Array<OrderSortRule>,
    showOrderCheck: Boolean = true
): PopupWindow(context), View.OnClickListener {

    private val orderCheckView: OrderCheckView

    private val orderRuleCheckView: OrderRuleCheckView

    private val resetButton: View

    private val sureButton: View

    private val closeButton: View

    var listener: OrderFilterListener? = null

    /**
     * Fixed order of selectable types: position i is check i in typeChecked and page i reported by
     * the check view.
     */
    private val orderTypes = arrayOf(
        SendType.SEND_TYPE_SEND_GET, SendType.SEND_TYPE_BUY, SendType.SEND_TYPE_OTHER
    )

    /**
     * True means no single type is picked; every path that sets it true also resets typeChecked to
     * all false.
     */
    private val allSelected = MutableLiveData(true)

    private val typeChecked = MutableLiveData<Array<Boolean?>>(Array(orderTypes.size) { false })

    private val  sortIndex = MutableLiveData(0)

    init {
        val inflater = LayoutInflater.from(context)
        contentView = inflater.inflate(R.layout.dialog_filter_order, null)
        initWindow(context)
        val orderCheckTitle = contentView.findViewById<View>(R.id.order_check_title_view)
        orderCheckView = contentView.findViewById(R.id.order_check_view)
        // Hides only the type section; the type state still defaults to all, so the sure button
        // reports SEND_TYPE_ALL.
        if(!showOrderCheck) {
            orderCheckTitle.visibility = View.GONE
            orderCheckView.visibility = View.GONE
        }
        orderRuleCheckView = contentView.findViewById(R.id.order_rule_check_view)
        resetButton = contentView.findViewById(R.id.btn_filter_reset)
        resetButton.setOnClickListener(this)
        sureButton = contentView.findViewById(R.id.btn_filter_sure)
        sureButton.setOnClickListener(this)
        closeButton = contentView.findViewById(R.id.close_view)
        closeButton.setOnClickListener(this)
        // Registering a listener makes the content area clickable, so taps on it are consumed and
        // match no branch in onClick.
        contentView.findViewById<View>(R.id.content_view).setOnClickListener(this)
        bindData()
    }

    private fun bindData() {
        orderCheckView.bindLiveData(allSelected, typeChecked, object : ViewActionListener {
            override fun onRefresh() {
                allSelected.value = true
                typeChecked.value = Array(orderTypes.size) { false }
            }

            // Toggles the check at page and clears the all flag. The array is changed in place and
            // set again so that observers are notified, e.g. [false,false,false] with page 1 gives
            // [false,true,false].
            override fun onPageChanged(page: Int) {
                allSelected.value = false
                val arrays = typeChecked.value
                if(null != arrays && arrays.size > page) {
                    arrays[page] = arrays[page] != true
                }
                typeChecked.value = arrays
            }
        })
        orderRuleCheckView.bindSelection(sortIndex) {
            sortIndex.value = it
        }
        // Titles keep the order of sortOrderRules, so a selected position maps straight back to
        // its rule.
        val sortRules = Array<CharSequence>(sortOrderRules.size) {
            sortOrderRules[it].title
        }
        orderRuleCheckView.update(sortRules)
    }

    private fun initWindow(context: Context) {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // With no focus and no outside-touch handling, touches outside the popup pass to the
        // window below and do not close it.
        isFocusable = false
        isOutsideTouchable = false
        setBackgroundDrawable(
            ColorDrawable(
                ColorUtil.getColor(
                    context, R.color.transparent
                )
            )
        )
    }

    /**
     * A null or empty types list leaves the type checks unchanged. Otherwise the checks are
     * replaced by the given types.
     */
    fun applyFilter(types: ArrayList<SendType>? = null, sortOrderRule: OrderSortRule) {
        if(!types.isNullOrEmpty()) {
            var typeValue: Array<Boolean?>? = Array(orderTypes.size) { false }
            for(type in types) {
                // SEND_TYPE_ALL anywhere in the list wins: it drops checks set by earlier entries
                // and ends the loop, e.g. [BUY, ALL] leaves allSelected true with no checks.
                if(type == SendType.SEND_TYPE_ALL) {
                    allSelected.value = true
                    typeValue = Array(orderTypes.size) { false }
                    break
                }
                allSelected.value = false
                // A type missing from orderTypes gives -1 and is skipped, but it still clears
                // allSelected.
                val index = orderTypes.indexOf(type)
                if(null != typeValue && index >= 0 && index < typeValue.size) {
                    typeValue[index] = true
                }
            }
            typeChecked.value = typeValue
        }
        // Matches by identity, not equality; the last matching position wins, and no match falls
        // back to the first rule.
        var tempIndex = 0
        for (i in sortOrderRules.indices) {
            if (sortOrderRule === sortOrderRules[i]) {
                tempIndex = i
            }
        }
        sortIndex.value = tempIndex
    }

    override fun onClick(v: View?) {
        if (v === sureButton) {
            val orderTypeList = ArrayList<SendType>()
            // Checked types are collected in orderTypes order; with none checked the list falls
            // back to SEND_TYPE_ALL, so onConfirm never receives an empty list.
            if (allSelected.value == true) {
                orderTypeList.add(SendType.SEND_TYPE_ALL)
            } else {
                for(i in orderTypes.indices) {
                    val value = typeChecked.value
                    if(null != value && value[i] == true) {
                        orderTypeList.add(orderTypes[i])
                    }
                }
                if (orderTypeList.isEmpty()) {
                    orderTypeList.add(SendType.SEND_TYPE_ALL)
                }
            }
            // With no rules supplied there is nothing to index, so the provider's default rule is
            // used.
            val sortRule = if (sortOrderRules.isEmpty()) {
                DefaultSortRuleProvider.getDefaultRule()
            } else {
                sortOrderRules[sortIndex.value ?: 0]
            }
            listener?.onConfirm(orderTypeList, sortRule)
            dismiss()
        } else if (v === closeButton) {
            dismiss()
        } else if (v === resetButton) {
            // Restores the initial state of all types and the first rule; the popup stays open.
            allSelected.value = true
            typeChecked.value = Array(orderTypes.size) { false }
            sortIndex.value = 0
        }
    }

    /**
     * Does nothing for a null parent. A laid-out parent's height replaces wrap content, and any
     * exception from showing is printed and swallowed, leaving the popup hidden.
     */
    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        parent?.let {
            if (parent.height > 0) {
                height = parent.height
            }
            try {
                super.showAtLocation(parent, gravity, x, y)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
