/*
 * Builds a row of order tabs, choosing which tabs appear from a feature flag, the user level check
 * and the quick-service switch, and records them in itemViews in the order they are shown. That
 * list index is the position that a click reports to the activity through onOrderTypeChanged, and
 * it is also what setItem(pos) and setItemFilterIcon expect, so callers must count positions in
 * the order addItems created them. Tabs are only built when the context is a
 * MainActivityParentActivity. Otherwise the row stays empty and the setters change nothing. The
 * three order-tab fields are filled while the tabs are created, so the badge setters can reach
 * those tabs directly.
 */
package com.dradevio.homebase.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.milanix.beltanex.worker.global.TypeCodes
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.utils.FeatureAvailability
import com.dradevio.home.bean.OrderSortRule
import com.dradevio.home.bean.SendType
import com.dradevio.homebase.R
import com.dradevio.system.activity.MainActivityParentActivity
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.system.app.UuApplication
import com.dradevio.util.AnalyticsHelper
import com.dradevio.viewlib.BackgroundLinearLayout

class MainVoiceTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BackgroundLinearLayout(context, attrs), View.OnClickListener {
    var mApp: UuApplication? = AppUtils.getUuApplication(context)
    /**
     * The element type is nullable, but addItems only adds items that createItem actually
     * returned.
     */
    private val itemViews: MutableList<MainVoiceTabItemView?> = ArrayList()
    var mActivity: MainActivityParentActivity? = null

    /**
     * This is assigned as a side effect of createItem and stays null when that tab is not part of
     * the row, which makes its count setter a no-op.
     */
    var single_order_num: MainVoiceTabItemView? = null
    var quick_order_num: MainVoiceTabItemView? = null

    var trace_order_num: MainVoiceTabItemView? = null

    init {
        if (context is MainActivityParentActivity) {
            mActivity = context
            addItems(context)
        }
    }

    /**
     * 将数值格式化显示
     */
    private fun formatCount(value: Int): String {
        // Caps the badge text at two characters: 5 gives "5", 9 gives "9", and 10 or more gives
        // "9+".
        return if (value > 9) "9+" else value.toString()
    }


    /**
     * 添加TabItem
     *
     * @param context    上下文
     * @param viewType   类型
     * @param hideFilter 是否固定隐藏筛选器
     * @return 创建好的视图
     */
    private fun createItem(
        context: Context,
        viewType: Int,
        hideFilter: Boolean
    ): MainVoiceTabItemView? {
        // View types 1, 2 and 3 each store their cell in a field so their badges can be updated
        // later. Type 0 gets no icon and no field, and any other type returns null, which addItems
        // skips.
        when (viewType) {
            0 -> {
                val view = MainVoiceTabItemView(context)
                view.setTitle("首页", 0)
                return view
            }
            1 -> {
                val view = MainVoiceTabItemView(context).also { single_order_num = it }
                // There is no icon when the filter is hidden or the feature is available.
                // Otherwise the orange icon marks a non-default filter: dispatch types missing
                // SEND_TYPE_ALL, or a sort rule other than RULE_GET_DISTANCE. For example, types
                // containing ALL together with the distance rule give the plain icon.
                val drawable = if (hideFilter || FeatureAvailability.isAvailable()) {
                    0
                } else {
                    val dispatchTypes = AppServices.getBaseAppConfig().singleFilterSendType
                    val naviType = AppServices.getBaseAppConfig().singleSortOrderRule
                    if (dispatchTypes.indexOf(SendType.SEND_TYPE_ALL) == -1
                        || naviType != OrderSortRule.RULE_GET_DISTANCE
                    ) {
                        R.drawable.icon_main_tab_filter_orange
                    } else {
                        R.drawable.icon_main_tab_filter
                    }
                }
                // The feature flag takes priority over hideFilter when picking the title.
                view.setTitle(
                    when {
                        FeatureAvailability.isAvailable() -> "抢单大厅"
                        hideFilter -> "待接单"
                        else -> "专送"
                    }, drawable
                )
                return view
            }
            2 -> {
                // Unlike types 1 and 3, this tab's icon ignores the feature flag and depends only
                // on hideFilter and the quick sort rule.
                val drawable = if (hideFilter) {
                    0
                } else {
                    val modelType = AppServices.getBaseAppConfig().quickSortOrderRule
                    if (modelType != OrderSortRule.RULE_GET_DISTANCE) {
                        R.drawable.icon_main_tab_filter_orange
                    } else {
                        R.drawable.icon_main_tab_filter
                    }
                }
                val view = MainVoiceTabItemView(context).also { quick_order_num = it }
                view.setTitle("团送", drawable)
                return view
            }
            3 -> {
                val drawable = if (hideFilter || FeatureAvailability.isAvailable()) {
                    0
                } else {
                    val taskState = AppServices.getBaseAppConfig().stateTypeArray
                    val sortType = AppServices.getBaseAppConfig().optionType
                    // The plain icon appears only when the state array contains 0 and optionType
                    // is 0. Any other combination shows the orange icon.
                    if (taskState.indexOf(0) != -1 && sortType == 0) {
                        R.drawable.icon_main_tab_filter
                    } else {
                        R.drawable.icon_main_tab_filter_orange
                    }
                }
                val view = MainVoiceTabItemView(context).also { trace_order_num = it }
                view.setTitle(
                    if (hideFilter || FeatureAvailability.isAvailable()) {
                        "进行中"
                    } else {
                        "任务"
                    }, drawable
                )
                return view
            }
        }
        return null
    }

    /**
     * 添加TabItem分类
     */
    private fun addItems(context: Context) {
        // hideFilter becomes true only in the branch where the feature is off and isType20 holds.
        // When the feature is available, the level check only decides whether type 2 is included.
        var hideFilter = false
        val itemViewTypes = if (FeatureAvailability.isAvailable()) {
            if (mApp!!.dataCache.quickServiceOrderSwitch == 1 && !TypeCodes.isType20(BaseUserInfoAccessor.getUserLevel())) {
                intArrayOf(0, 1, 2, 3)
            } else {
                intArrayOf(0, 1, 3)
            }
        } else if (TypeCodes.isType20(BaseUserInfoAccessor.getUserLevel())) {
            hideFilter = true
            intArrayOf(0, 1, 3)
        } else if (mApp!!.dataCache.quickServiceOrderSwitch == 1) {
            intArrayOf(0, 1, 2, 3)
        } else {
            intArrayOf(0, 1, 3)
        }
        // The order of this array becomes the order of itemViews, and so the positions used by
        // click reporting, selection and filter icons.
        for (itemViewType in itemViewTypes) {
            createItem(context, itemViewType, hideFilter)?.let {
                it.setOnClickListener(this)
                itemViews.add(it)
                // A width of 0 with weight 1 makes every tab take an equal share of the row.
                addView(
                    it, LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1.0f
                    )
                )
            }
        }
    }

    /**
     * 设置当前选中的按钮
     */
    private fun setItem(clickView: View?) {
        // Finds the index of the clicked view. It reports that index but does not change the
        // selection itself; that is done through setItem(pos).
        var i = 0
        val size = itemViews.size
        while (i < size) {
            val itemView = itemViews[i]
            if (clickView == itemView) {
                // This sends the list position, not the view type. With three tabs, position 2 is
                // type 3, while with four tabs it is type 2.
                mActivity!!.onOrderTypeChanged(i)
                // With three tabs, position 2 sends event 20. With four tabs, position 2 sends 21
                // and position 3 sends 20, so the type 3 tab sends 20 in both layouts.
                if (itemViews.size == 3) {
                    when (i) {
                        0 -> AnalyticsHelper.trackEvent(mActivity, 7, 18)
                        1 -> AnalyticsHelper.trackEvent(mActivity, 7, 19)
                        2 -> AnalyticsHelper.trackEvent(mActivity, 7, 20)
                    }
                } else if (itemViews.size == 4) {
                    when (i) {
                        0 -> AnalyticsHelper.trackEvent(mActivity, 7, 18)
                        1 -> AnalyticsHelper.trackEvent(mActivity, 7, 19)
                        2 -> AnalyticsHelper.trackEvent(mActivity, 7, 21)
                        3 -> AnalyticsHelper.trackEvent(mActivity, 7, 20)
                    }
                }
            }
            i++
        }
    }

    /**
     * 改变团送单数量
     */
    fun setQuickOrderCount(count: Int) {
        // A count of 0 clears the text and hides the badge. For a count of 12 with showNewOrderNum
        // equal to 1, the badge shows "9+".
        if (count == 0) {
            quick_order_num?.setCount(GONE, "")
        } else if (AppServices.getBaseSystemConfigAlt().showNewOrderNum == 1) {
            quick_order_num?.setCount(VISIBLE, formatCount(count))
        } else {
            // When showNewOrderNum is not 1, the text is still updated but the badge stays
            // hidden.
            quick_order_num?.setCount(GONE, formatCount(count))
        }
    }

    /**
     * 改变抢单大厅数量
     */
    fun setSingleOrderCount(count: Int) {
        // This follows the same rules as the quick tab, applied to the type 1 tab.
        if (count == 0) {
            single_order_num?.setCount(GONE, "")
        } else if (AppServices.getBaseSystemConfigAlt().showNewOrderNum == 1) {
            single_order_num?.setCount(VISIBLE, formatCount(count))
        } else {
            single_order_num?.setCount(GONE, formatCount(count))
        }
    }

    /**
     * 刷新任务消息数量
     */
    fun refreshTraceOrderCount() {
        // The count is read from the current user info instead of being passed in, so callers
        // refresh it after that info changes.
        if (AppServices.getCustomUserInfo().goingOrderNum == 0) {
            trace_order_num?.setCount(GONE, "")
        } else {
            trace_order_num?.setCount(
                VISIBLE,
                formatCount(AppServices.getCustomUserInfo().goingOrderNum)
            )
        }
    }

    /**
     * 改变tab文本
     */
    fun setItemText(normalColor: String?, selectedColor: String?) {
        // Every created tab gets the same pair of colours.
        itemViews
            .filterNotNull()
            .forEach { it.setTitleStyle(normalColor, selectedColor) }
    }

    override fun onClick(v: View) {
        setItem(v)
    }

    /**
     * 修改筛选按钮的颜色
     *
     * @param pos      位置
     * @param filterOn 是否开启高亮
     */
    fun setItemFilterIcon(pos: Int, filterOn: Boolean) {
        // Position 0 and out-of-range positions are ignored. For example, with three tabs, a pos
        // of 3 returns without changing anything.
        if (pos <= 0 || itemViews.size <= pos) {
            return
        }
        val itemView = itemViews[pos]
        itemView?.setEndDrawable(if (filterOn) R.drawable.icon_main_tab_filter_orange else R.drawable.icon_main_tab_filter)
    }

    /**
     * 切换到某个tab
     *
     * @param pos 位置
     */
    fun setItem(pos: Int) {
        // Marks only the tab at pos as selected and clears the others. An out-of-range pos clears
        // them all, and no click event or activity callback is triggered.
        var i = 0
        val size = itemViews.size
        while (i < size) {
            val itemView = itemViews[i]
            itemView?.isSelected = i == pos
            i++
        }
    }
}
