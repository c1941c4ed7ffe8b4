/*
 * Renders one task as a status line plus an eight-segment progress bar, and reports taps on a task
 * whose reward is waiting. The constructor inflates the layout and binds child views, so bindTask
 * can be called repeatedly afterwards. Each call rebuilds the text, the trailing arrow, every
 * segment and the click listener from the given item. A tap goes through onProgressClick, which
 * forwards to the callback from setClickCallback only for state 1.
 */
package com.dradevio.homehall.new_.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alvirel.common.DensityUtil
import com.dradevio.homehall.R
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.net.driver.hall.TaskCenterBody.TaskCenterItem
import com.dradevio.util.SpanTextHelper

class HomeDailyTaskProgressView(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private lateinit var descText: TextView
    private lateinit var progressLayout: LinearLayout
    private lateinit var rewardImage: ImageView
    private var clickCallback: TaskClickListener? = null

    interface TaskClickListener {
        fun onTaskClick(taskBean: TaskCenterItem)
    }

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_home_daily_task_progress, this)
        bindViews(this)
        // Each segment gets weight 1, so a weight sum equal to MAX_SEGMENTS lets the segments
        // split the row evenly.
        progressLayout.setWeightSum(MAX_SEGMENTS.toFloat())
    }

    private fun bindViews(view: View) {
        descText = view.findViewById(R.id.tv_task_progress_desc)
        progressLayout = view.findViewById(R.id.ll_progress)
        rewardImage = view.findViewById(R.id.iv_reward)
    }

    fun bindTask(task: TaskCenterItem) {
        // Only the first award's icon is loaded; a null or empty award list leaves the previous
        // image in place.
        task.awards?.takeIf { it.isNotEmpty() }?.let {
            ImageLoader.with(context).load(rewardImage, it[0].awardIcon)
        }

        var shouldShowArrow: Boolean
        val displayText: String
        var visibleSegments: Int

        // State 0 shows progress toward the goal, state 1 offers the reward with an arrow, and any
        // other value is treated as all goals done with a full bar.
        when (task.state) {
            0 -> {
                val rewardDesc = task.awardDesc
                val progressText: String

                if (task.staticNum == 0) {
                    visibleSegments = 0
                    progressText = "累计" + "{" + task.taskCondition + "}活跃度，即可获得" + "{" + rewardDesc + "}"

                } else if (task.staticNum < task.taskCondition) {
                    // Converted to Double so integer division does not cut the ratio to zero; e.g.
                    // staticNum 3 of taskCondition 10 gives 3/10*8 = 2.4, truncated to 2 lit
                    // segments.
                    visibleSegments =
                        (task.staticNum.toDouble() / task.taskCondition * MAX_SEGMENTS).toInt()
                    progressText = "还差" + "{" + (task.taskCondition - task.staticNum) + "}活跃度，即可获得" + "{" + rewardDesc + "}"

                } else {
                    // Reached when staticNum is at or past taskCondition while state is still 0:
                    // the bar is empty and no text is shown.
                    visibleSegments = 0
                    progressText = ""
                }
                shouldShowArrow = false
                displayText = progressText
            }

            1 -> {
                shouldShowArrow = true
                displayText = "已获得本阶段奖励，" + "{去领取}"
                visibleSegments = MAX_SEGMENTS
            }

            else -> {
                shouldShowArrow = false
                displayText = "恭喜已完成今天所有目标，太棒啦！"
                visibleSegments = MAX_SEGMENTS
            }
        }

        descText.text = SpanTextHelper.getSizedTextByDp(
            context, displayText,
            R.dimen.content_16sp,
            R.color.text_Color_FF6900, 1
        )

        if (shouldShowArrow) {
            descText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0, R.drawable.icon_home_task_right_arrow, 0
            )
        } else {
            descText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }

        // 构建进度条分段
        progressLayout.removeAllViews()
        // Old segments are cleared first so repeated binds don't append; segments with index below
        // visibleSegments are marked selected for the selector drawable.
        repeat(MAX_SEGMENTS) { index ->
            val segment = ImageView(context)
            segment.setImageResource(R.drawable.selector_task_progress_icon)
            segment.isSelected = index < visibleSegments

            val params = LinearLayout.LayoutParams(
                DensityUtil.dpToPx(context, 34f),
                DensityUtil.dpToPx(context, 12f)
            )
            params.weight = 1f
            // The first segment gets no left margin, so the 3dp gap only falls between segments.
            if (index != 0) {
                params.leftMargin = DensityUtil.dpToPx(context, 3f)
            }
            progressLayout.addView(segment, params)
        }

        // Replaces any earlier listener, so a tap always acts on the most recently bound task.
        setOnClickListener { onProgressClick(task) }
    }

    private fun onProgressClick(task: TaskCenterItem) {
        // Only state 1, the state that shows the arrow, triggers the callback; taps in other
        // states do nothing.
        if (task.state == 1) {
            clickCallback?.onTaskClick(task)
        }
    }

    fun setClickCallback(callback: TaskClickListener) {
        clickCallback = callback
    }

    companion object {
        private const val MAX_SEGMENTS = 8
    }
}
