/*
 * Shows progress for the return-task program. showHomeTask reads the regression task state and the
 * list of common tasks, builds a headline and a subline, and fills the reward row with one
 * ReturnTaskRewardItemView per award. The headline is sized and colored through SpanTextHelper,
 * and each call rebuilds the reward row from scratch.
 */
package com.dradevio.homehall.new_.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import com.dradevio.homehall.R
import com.dradevio.net.driver.hall.TaskCenterBody
import com.dradevio.util.SpanTextHelper

@StabilityInferred(parameters = 0)
class HomeReturnTaskProgressView(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    /**
     * The three lateinit views are assigned in bindViews during init, so they are set before any
     * public method can run.
     */
    private lateinit var progressDescView: TextView
    private lateinit var rewardListLayout: LinearLayout
    private lateinit var progressDescSubView: TextView

    init {
        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.view_home_return_task_progress, this)
        bindViews(this)
    }

    private fun bindViews(view: View){
        progressDescView = view.findViewById(R.id.tv_task_progress_desc)
        rewardListLayout = view.findViewById(R.id.ll_reward_list)
        progressDescSubView = view.findViewById(R.id.tv_task_progress_desc_sub)
    }

    fun showHomeTask(homeTask: TaskCenterBody) {
        val progressTask = homeTask.regressionTasks
        // The row is cleared first so repeated calls do not stack awards, and a non-zero state
        // leaves the row empty.
        rewardListLayout.removeAllViews()
        var progressDesc = ""
        // regressionTasks must be non-null here, or the !! throws; state 0 is the only case that
        // counts tasks and lists awards.
        if (progressTask!!.state == 0) {
            val taskList: List<TaskCenterBody.TaskCenterItem>? = homeTask.commonTasks
            // A null task list counts as zero tasks, so it falls into the first branch below, not
            // the all-done branch.
            val totalCount = taskList?.size ?: 0
            var completeCount = 0
            taskList?.let {
                for (task in it) {
                    // Only tasks whose state is 2 count as complete.
                    if (task.state == 2) {
                        completeCount++
                    }
                }
            }

            // The zero check comes first, so an empty list also shows the start message. Example:
            // with 5 tasks and 2 in state 2, the middle branch gives "再完成{3}项任务".
            if (completeCount == 0) {
                progressDesc = "完成所有任务"
                progressDescSubView.text ="累计最高可得奖励"
            } else if (completeCount < totalCount) {
                // The remaining count is wrapped in braces, the same form TaskItemView passes to
                // SpanTextHelper.
                progressDesc = "再完成{" + (totalCount - completeCount) + "}项任务"
                progressDescSubView.text ="累计最高可得奖励"
            } else {
                progressDesc = "恭喜已完成所有回归任务，太棒啦！"
                progressDescSubView.text ="累计最高可得奖励"
            }

            // awards must be non-null when state is 0, or the !! throws.
            for (bean in progressTask.awards!!) {
                val rewardItemView = ReturnTaskRewardItemView(context)
                rewardItemView.bindAward(bean)
                rewardListLayout.addView(rewardItemView)
            }
        } else {
            progressDescSubView.text ="明天会有新的奖励任务，请期待"
            progressDesc = "恭喜已完成所有回归任务，太棒啦！"
        }

        progressDescView.text = SpanTextHelper.getSizedTextByDp(
            context, progressDesc, R.dimen.content_16sp, R.color.text_Color_FF6900, 1
        )
    }
}
