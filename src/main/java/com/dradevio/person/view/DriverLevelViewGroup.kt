/*
 * Shows a horizontally scrolling ladder of driver levels built from a BaseDriverResponse.
 * setLevelModel copies the options, experience and notes into fields and picks the current level;
 * setView then rebuilds everything. The current level gets the wider item layout, the click
 * listener and a guide placed in the same frame as the row, while other levels get the narrower
 * layout. Each item's front and behind progress bars are filled from the experience relative to
 * neighbouring thresholds. After layout the view scrolls so the current item sits centred.
 */
package com.dradevio.person.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.net.driver.BaseDriverResponse
import com.dradevio.net.driver.BaseDriverResponse.DriverOption
import com.dradevio.person.R
import callback.LevelDialogCallback
import com.dradevio.support.lib.ColorUtil
import java.util.ArrayList

class DriverLevelViewGroup : HorizontalScrollView, View.OnClickListener {
    var mContext: Context? = null
    var mActivity: Activity? = null
    /**
     * Options in server order; every helper indexes it by position, so setLevelModel fills it
     * before setView runs.
     */
    var checkList: MutableList<DriverOption>? = null
    private var experience = 0 // 经验值
    /**
     * Holds the sortIndex of the last reached option, not a list position; setView matches items
     * against it.
     */
    private var currentLevel = 0 // 当前等级index
    private var levelNotes: String? = null // 等级描述

    /**
     * Picked by list position, so options past the tenth keep whatever image their layout
     * declares.
     */
    private val levelIcons = intArrayOf(R.drawable.driver_s_leval1, R.drawable.driver_s_leval2
            , R.drawable.driver_s_leval3, R.drawable.driver_s_leval4, R.drawable.driver_s_leval5
            , R.drawable.driver_s_leval6, R.drawable.driver_s_leval7, R.drawable.driver_s_leval8
            , R.drawable.driver_s_leval9, R.drawable.driver_s_leval10)

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
    }

    /**
     * mActivity stays null unless the context itself is an Activity, and without it callVip has no
     * target.
     */
    private fun init(context: Context) {
        mContext = context
        if (context is Activity) {
            mActivity = context
        }
        checkList = ArrayList()
    }

    private fun setView() {
        removeAllViews()
        val layout1 = FrameLayout(mContext!!)
        val layout2 = LinearLayout(context)
        // Adds the width of every non-current item whose threshold is reached; when the current
        // item is met, the sum so far goes to addOtherView as its offset.
        var scrollDis = 0 // 进度条滚动距离
        var conDis = 0 // 实际内容宽度
        // 内容布局
        for (i in 0 until checkList!!.size) {
            val option = checkList!![i] ?: continue
            val itemView: View
            val width: Int
            // Only items whose sortIndex equals currentLevel get the wider width1 layout, the
            // guide and the click listener.
            if (currentLevel == option.sortIndex) {
                itemView = LayoutInflater.from(mContext).inflate(R.layout.driver_level_item_1, null)
                width = resources.getDimensionPixelOffset(R.dimen.driver_level_item_width1)
                val height = resources.getDimensionPixelOffset(R.dimen.driver_level_item_height)
                val params = FrameLayout.LayoutParams(width, height)
                itemView.layoutParams = params
                setLeve(itemView, option, i)
                addOtherView(layout1, scrollDis, i)
                conDis += width
                itemView.setOnClickListener(this)
            } else {
                itemView = LayoutInflater.from(mContext).inflate(R.layout.driver_level_item_2, null)
                width = resources.getDimensionPixelOffset(R.dimen.driver_level_item_width2)
                val height = resources.getDimensionPixelOffset(R.dimen.driver_level_item_height)
                val params = FrameLayout.LayoutParams(width, height)
                itemView.layoutParams = params
                setOtherLeve(itemView, option, i)
                if (experience >= option.count) {
                    scrollDis += width
                }
                conDis += width
            }
            layout2.addView(itemView)
        }

        val params = FrameLayout.LayoutParams(conDis, FrameLayout.LayoutParams.MATCH_PARENT)
        layout2.orientation = LinearLayout.HORIZONTAL
        layout1.addView(layout2, params)
        addView(layout1)
        //当前等级宽度
        val itemW = resources.getDimensionPixelOffset(R.dimen.driver_level_item_width1)
        // Posted so the scroll view is measured; width here is the view's own width, not the loop
        // variable. Example: width 1080, item width 300 and scrollDis 400 scroll to 400 - 390 =
        // 10, centring the current item.
        post {
            scrollTo(scrollDis - (width - itemW) / 2, 0)
        }
    }

    /**
     * Walks options in order and stops at the first threshold above the experience, returning the
     * sortIndex of the last one passed, or 0 if none. Example: counts 0, 100 and 300 with
     * experience 150 return the second option's sortIndex.
     */
    private fun getCurrentLevel(checkList: List<DriverOption>, experienceValue: Int): Int {
        var index = 0
        for (i in checkList.indices) {
            val option = checkList[i] ?: continue

            if (experienceValue < option.count) {
                break
            }

            index = option.sortIndex

        }

        return index

    }

    /**
     * 指引框距离
     */
    private fun getTicketMargin(wh: Int, position: Int): Int {
        // Example with wh 400, width1 300 and half bar 60: the base is 640. An exact threshold or
        // the last position gives 400 + 150 = 550. Experience 150 between 100 and 300 adds 50/200
        // × 120 = 30, for 670.
        var left =
            wh + resources.getDimensionPixelOffset(R.dimen.driver_level_item_width1) - resources.getDimensionPixelOffset(R.dimen.driver_progress_width_half)
        // 起点加上当前级别宽度，再减去进度条宽度的一半
        if (experience == checkList!![position].count || position == checkList!!.size - 1) {
            // 当前经验值正好等于该等级经验值 或者 已到最高等级时，指引框对准当前级别中心
            left = (wh + resources.getDimensionPixelOffset(R.dimen.driver_level_item_width1) * 0.5f).toInt()
        } else if (position >= 0 && position < checkList!!.size - 1) {
            // 按当前经验值在本级与下一级之间的比例，加上对应的进度条长度
            val progress =
                ((experience.toFloat() - checkList!![position].count) / (checkList!![position + 1].count - checkList!![position].count) * (resources.getDimensionPixelOffset(R.dimen.driver_progress_width_half) * 2)).toInt()
            if (progress > 0) {
                left += progress
            }
        }

        return left
    }

    /**
     * Experience still needed to reach the first unreached threshold in list order; 0 when every
     * threshold is reached.
     */
    private val distanceEmpirical: Int
        get() {
            var diff = 0
            for (i in checkList!!.indices) {
                val option = checkList!![i] ?: continue
                if (experience < option.count) {
                    diff = option.count - experience
                    break
                }
            }
            return diff
        }

    /**
     * 交给所在页面处理点击
     */
    private fun callVip() {
        // Only the hosting Activity can react, and only if it implements LevelDialogCallback;
        // otherwise the click is ignored.
        if (mActivity is LevelDialogCallback) {
            (mActivity as LevelDialogCallback).showLevelDialog()
        }
    }

    /**
     * 当前等级
     */
    private fun setLeve(view: View, option: DriverOption, position: Int) {
        val imgView = view.findViewById<ImageView>(R.id.grade_name_icon)
        if (position < levelIcons.size) {
            imgView.setImageResource(levelIcons[position])
        }
        val pbFront = view.findViewById<ProgressBar>(R.id.level_progress_front)
        // Front bar: a reached threshold gives 50. Otherwise it takes the share of the way from
        // the previous threshold, minus 50, so experience 150 between 100 and 300 gives 25 - 50 =
        // -25. With no previous level it stays 50.
        var ticketMarginLeft = 50
        val lastIndex = position - 1
        val frontOption: DriverOption? = if (lastIndex >= 0) checkList!![lastIndex] else null
        // 当前经验值达到该等级经验值 或者 没有上一等级时，前端ProgressBar进度为50
        if (experience >= option.count) {
            ticketMarginLeft = 50
        } else if (frontOption != null) {
            // 按当前经验值在上一等级与本等级之间的比例，作为ProgressBar的当前进度
            ticketMarginLeft = ((experience - frontOption.count) * 100F / (option.count - frontOption.count)).toInt() - 50
        }

        pbFront.progress = ticketMarginLeft

        val pbBehind = view.findViewById<ProgressBar>(R.id.level_progress_behind)
        // Behind bar: 0 until this threshold is reached, then the share toward the next threshold,
        // so experience 150 from 100 toward 300 gives 25. With no next level it is 50.
        ticketMarginLeft = 0
        val nextIndex = position + 1
        val behindOption: DriverOption? = if (nextIndex < checkList!!.size) checkList!![nextIndex] else null
        // 当前经验值达到该等级经验值时，后端ProgressBar按到下一等级的比例显示，没有下一等级时为50
        if (experience >= option.count) {
            ticketMarginLeft = 50
            if (behindOption != null) {
                ticketMarginLeft = ((experience - option.count) * 100F / (behindOption.count - option.count)).toInt()
            }
        }

        pbBehind.progress = ticketMarginLeft
    }

    /**
     * 当前等级对应指引布局
     */
    private fun addOtherView(layout: FrameLayout, scrollDis: Int, index: Int) {
        val view = LayoutInflater.from(mContext).inflate(R.layout.driver_level_current_guide, null)
        val marginBottom = view.findViewById<TextView>(R.id.driver_level_notes) // 等级描述
        marginBottom.text = levelNotes
        val ticketDescription = view.findViewById<TextView>(R.id.distance_empirical) // 指引文字

        // The last position shows the highest-title text; any other position names the next option
        // and the remaining experience from distanceEmpirical.
        if (index == checkList!!.size - 1) {
            // 已到最高等级
            ticketDescription.text = "您已到达最高称号：" + checkList!![index].text
        } else if (index >= 0 && index < checkList!!.size - 1) {
            val option = checkList!![index + 1]
            if (option != null) {
                val text = "距离" + option.text + "还差" + distanceEmpirical + "经验值"
                ticketDescription.text = text
            }
        }

        val ticketMarginLeft = getTicketMargin(scrollDis, index)

        // Runs after layout so the guide's measured width is known. Left padding of the offset
        // minus half that width centres the guide on ticketMarginLeft, so 670 - 120 = 550 for a
        // 240-pixel guide.
        view.post {
            val ticketW = (view.width * 0.5f).toInt()
            view.setPadding(ticketMarginLeft - ticketW, 0, 0, 0)
        }

        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
                , LinearLayout.LayoutParams.WRAP_CONTENT)

        layout.addView(view, params)
    }

    /**
     * 其他等级
     */
    private fun setOtherLeve(view: View, option: DriverOption, position: Int) {
        val imgView = view.findViewById<ImageView>(R.id.grade_name_icon)
        if (position < levelIcons.size) {
            imgView.setImageResource(levelIcons[position])
        }
        // Selected marks levels whose threshold is still above the experience.
        view.isSelected = experience < option.count
        val pbFront = view.findViewById<ProgressBar>(R.id.level_progress_front)
        var ticketMarginLeft = 50

        val lastIndex = position - 1
        val frontOption: DriverOption? = if (lastIndex >= 0) checkList!![lastIndex] else null

        // Same front and behind bar rules as setLeve.
        if (experience >= option.count) {
            ticketMarginLeft = 50
        } else if (frontOption != null) {
            ticketMarginLeft = ((experience - frontOption.count) * 100F / (option.count - frontOption.count)).toInt() - 50
        }

        pbFront.progress = ticketMarginLeft

        val pbBehind = view.findViewById<ProgressBar>(R.id.level_progress_behind)
        ticketMarginLeft = 0
        val nextIndex = position + 1
        val behindOption: DriverOption? = if (nextIndex < checkList!!.size) checkList!![nextIndex] else null
        if (experience >= option.count) {
            ticketMarginLeft = 50
            if (behindOption != null) {
                ticketMarginLeft = ((experience - option.count) * 100F / (behindOption.count - option.count)).toInt()
            }
        }

        pbBehind.progress = ticketMarginLeft

        val levelEmpirical = view.findViewById<TextView>(R.id.level_empirical_value)
        // Braces mark the number. For count 300 the stripped text is "300/经验值", indexOf("{") is 0
        // and indexOf("}") - 1 is 3, so indices 0 and 3 bound the digits passed with the
        // content_12dp size and text_Color_FFFFFF colour.
        val leveEmpiricalText = "{" + option.count + "}/经验值"
        AppUtils.setSizedColorText(levelEmpirical, leveEmpiricalText.replace("{", "").replace("}", ""), leveEmpiricalText.indexOf("{"), leveEmpiricalText.indexOf("}") - 1
                , resources.getDimensionPixelOffset(R.dimen.content_12dp), ColorUtil.getColor(context, R.color.text_Color_FFFFFF))
    }

    /**
     * 设置等级数据
     */
    fun setLevelModel(mDriverLevelModel: BaseDriverResponse) {
        // Order matters: the list and experience are set before getCurrentLevel and setView, which
        // read these fields.
        checkList?.clear()
        checkList?.addAll(mDriverLevelModel.options)
        experience = mDriverLevelModel.status
        currentLevel = getCurrentLevel(mDriverLevelModel.options, experience)
        levelNotes = mDriverLevelModel.image

        setView()
    }

    /**
     * Only the current item registers this listener, so only a tap on it reaches callVip.
     */
    override fun onClick(view: View) {
        callVip()
    }
}
