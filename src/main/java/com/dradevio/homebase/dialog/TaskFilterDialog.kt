/*
 * This is the task version of the filter popup: the user picks task types and one of four fixed
 * sort labels, and TaskFilterListener receives them when sure is pressed. Types are the integers 1
 * and 2, with 0 standing for all. The state lives in the allSelected, typeChecked and sortIndex
 * LiveData fields, which the check views update, applyFilter presets and onClick reads.
 */
package com.dradevio.homebase.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.lifecycle.MutableLiveData
import com.dradevio.home.bean.TaskSortDefaults
import com.dradevio.homebase.R
import com.dradevio.homeother.view.OrderCheckView
import com.dradevio.homeother.view.OrderRuleCheckView
import com.dradevio.homeother.view.ViewActionListener
import com.dradevio.support.lib.ColorUtil

class TaskFilterDialog(context: Context) : PopupWindow(context), View.OnClickListener {

    private val orderCheckView: OrderCheckView

    private val orderRuleCheckView: OrderRuleCheckView

    private val resetButton: View

    private val sureButton: View

    private val closeButton: View

    var listener: TaskFilterListener? = null

    /**
     * Type codes in check order: check i in typeChecked stands for typeValues[i].
     */
    private val typeValues = arrayOf(1, 2)

    private val allSelected = MutableLiveData(true)

    private val typeChecked = MutableLiveData<Array<Boolean?>>(Array(typeValues.size) { false })

    /**
     * Sort labels by position; sortIndex indexes this array and is what the listener receives.
     */
    private val sortRules = arrayOf<CharSequence>(
        "接单时间 从近到远", "剩余时间 从近到远", "剩余距离 从近到远", "路线规划 从高到低"
    )

    private val sortIndex = MutableLiveData(0)

    init {
        val inflater = LayoutInflater.from(context)
        contentView = inflater.inflate(R.layout.dialog_filter_task, null)
        initWindow(context)
        orderCheckView = contentView.findViewById(R.id.order_check_view)
        orderRuleCheckView = contentView.findViewById(R.id.order_rule_check_view)
        resetButton = contentView.findViewById(R.id.btn_filter_reset)
        resetButton.setOnClickListener(this)
        sureButton = contentView.findViewById(R.id.btn_filter_sure)
        sureButton.setOnClickListener(this)
        closeButton = contentView.findViewById(R.id.close_view)
        closeButton.setOnClickListener(this)
        contentView.findViewById<View>(R.id.content_view).setOnClickListener(this)
        bindData()
    }

    private fun bindData() {
        orderCheckView.bindLiveData(allSelected, typeChecked, object : ViewActionListener {
            override fun onRefresh() {
                allSelected.value = true
                typeChecked.value = Array(typeValues.size) { false }
            }

            // Toggles the check at the page's position and clears the all flag; setting the same
            // array again notifies observers.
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
        orderRuleCheckView.update(sortRules)
    }

    private fun initWindow(context: Context) {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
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

    fun applyFilter(
        taskTypes: IntArray? = null,
        sortIndex: Int
    ) {
        // A null array leaves the checks alone, but an empty array clears every check without
        // touching allSelected.
        if (taskTypes != null) {
            var typeValue: Array<Boolean?>? = Array(typeValues.size) { false }
            for (type in taskTypes) {
                // Code 0 means all: earlier checks are dropped and the loop stops, e.g. [1, 0]
                // ends with allSelected true.
                if (type == 0) {
                    allSelected.value = true
                    typeValue = Array(typeValues.size) { false }
                    break
                }
                allSelected.value = false
                // Codes other than 1 and 2 find no position and are skipped, but they still clear
                // allSelected.
                val index = typeValues.indexOf(type)
                if (null != typeValue && index >= 0 && index < typeValue.size) {
                    typeValue[index] = true
                }
            }
            typeChecked.value = typeValue
        }
        // The parameter shadows the field, so this. is needed to update the LiveData.
        this.sortIndex.value = sortIndex
    }

    override fun onClick(v: View?) {
        if (v === sureButton) {
            val taskTypeList: IntArray
            // Sends [0] for all. Otherwise it sends the checked codes in typeValues order, e.g.
            // checks [false, true] give [2], and no checks fall back to [0].
            if (allSelected.value == true) {
                taskTypeList = intArrayOf(0)
            } else {
                val tempList = arrayListOf<Int>()
                for(i in typeChecked.value!!.indices) {
                    val value = typeChecked.value
                    if(null != value && value[i] == true) {
                        tempList.add(typeValues[i])
                    }
                }
                if (tempList.isEmpty()) {
                    tempList.add(0)
                }
                taskTypeList = tempList.toIntArray()
            }
            listener?.onConfirm(taskTypeList, sortIndex.value ?: 0)
            dismiss()
        } else if (v === closeButton) {
            dismiss()
        } else if (v === resetButton) {
            allSelected.value = true
            typeChecked.value = Array(typeValues.size) { false }
            // The sort position resets to the index from TaskSortDefaults, not to 0 as in the
            // order filter.
            sortIndex.value = TaskSortDefaults.getDefaultIndex()
        }
    }

    /**
     * Does nothing for a null parent. A laid-out parent's height replaces wrap content, and any
     * exception from showing is printed and swallowed.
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
