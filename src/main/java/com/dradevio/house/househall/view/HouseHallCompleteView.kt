/*
 * Shows three daily summary tiles for income, completed orders and online hours on top of
 * HomeDynamicView, which builds each item view through createItemView and bindItemView. The list
 * is created once in the constructor with "0" placeholders. refreshItems later overwrites each
 * tile's top text from the custom user info and asks the base view to redraw that tile. Taps reach
 * openItem, which opens a web page whose URL is read from shared preferences.
 */
package com.dradevio.house.househall.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.milanix.beltanex.lib.util.WebPageLauncher
import com.milanix.beltanex.worker.global.SharedPrefsHelper
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.view.HomeDynamicView
import com.dradevio.house.househall.R
import com.dradevio.system.app.AppServices
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsHelper

class HouseHallCompleteView : HomeDynamicView<HouseHallCompleteView.CompleteItem> {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context,attrs) {
        initListData()
    }


    private fun initListData() {
        // Order matters: refreshItems updates items by index, so position 0 must be income, 1
        // orders and 2 online time.
        val list = ArrayList<CompleteItem>()
        list.add(CompleteItem("0", "今日收入", true, TYPE_INCOME))
        list.add(CompleteItem("0", "今日成单", true, TYPE_ORDER))
        list.add(CompleteItem("0", "今日在线(时)", false, TYPE_ONLINE))
        setListData(list)

        setOnItemClick(object : OnItemClickListener<CompleteItem> {
            // The listener passes the tapped position, which openItem compares with the TYPE
            // constants.
            override fun onItemClick(position: Int, view: HomeDynamicView<CompleteItem>?) {
                view?.run {
                    openItem(position, this)
                }
            }
        })
    }

    /**
     * 打开点击的Item项
     */
    private fun openItem(type: Int, view: HomeDynamicView<*>) {

        // Values with no branch here, such as TYPE_ONLINE, start nothing when tapped.
        when (type) {
            TYPE_INCOME -> {
                // 今日收入
                AnalyticsHelper.trackEvent(context, 21, 136)
                val webIntent = WebPageLauncher.openUrlWithTitle(
                    context,
                    "账户余额",
                    SharedPrefsHelper.readString(context,"8")
                )
                ActivityLauncher.startContextActivity(context, webIntent)
            }
            TYPE_ORDER -> {
                // 成单
                AnalyticsHelper.trackEvent(context, 21, 140)
                val webIntent = WebPageLauncher.openUrl(
                    context,
                    SharedPrefsHelper.readString(context,"2")
                )
                ActivityLauncher.startContextActivity(context, webIntent)
            }
        }

    }

    override fun createItemView(inflater: LayoutInflater, tag: CompleteItem): View {
        // Inflated with a null parent, so the root layout params from the XML are not applied
        // here.
        return inflater.inflate(R.layout.view_item_home_hall_complete, null)
    }

    override fun bindItemView(root: View, completeBean: CompleteItem) {

        val tv_top_text = root.findViewById<TextView>(R.id.tv_top_text)
        val tv_complete_bottom_text =
            root.findViewById<TextView>(R.id.tv_complete_bottom_text)

        tv_top_text.text = completeBean.topText
        tv_complete_bottom_text.text = completeBean.bottomText
        //点击事件是否生效来影响图标是否显示
        if (completeBean.highlight) {
            tv_complete_bottom_text.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.icon_home_complete_right_acc,
                0
            )
        } else {
            tv_complete_bottom_text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }
    }


    /**
     * 刷新全部item
     */
    fun refreshItems() {
        AppUtils.getUuApplication(context)
        val finishCount = AppServices.getCustomUserInfo().todayFinishNum
        val totalFinishMoney = AppServices.getCustomUserInfo().totalFinishMoney
        val onlinetime = AppServices.getCustomUserInfo().onlineTime
        getListData()?.apply {
            // For the three built items, index 0 gets totalFinishMoney, index 1 gets finishCount
            // as text and index 2 gets onlineTime; any further index returns from refreshItems
            // without refreshing later items.
            for ((index, item) in this.withIndex()) {
                when (index) {
                    0 -> {
                        item.topText = totalFinishMoney
                    }
                    1 -> {
                        item.topText = "$finishCount"
                    }
                    2 ->{
                        item.topText = onlinetime
                    }
                    else -> {
                        return
                    }
                }
                // Redraws only this item rather than resetting the whole list.
                refreshItem(item)
            }
        }

    }


    /**
     * 加载的item bean
     */
    class CompleteItem(
        var topText: String,
        var bottomText: String,
        var highlight: Boolean,
        type: Int
    ) :
        HomeDynamicView.HomeItem() {
        init {
            // The type constant is stored as the base item's id.
            this.id = type
        }
    }

    companion object {
        const val TYPE_NONE = 0

        const val TYPE_INCOME = 2 // 今日收入
        const val TYPE_ORDER = 3 // 今日成单
        const val TYPE_ONLINE = 4 // 今日在线


    }
}
