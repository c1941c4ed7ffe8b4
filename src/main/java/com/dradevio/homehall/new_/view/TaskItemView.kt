/*
 * Shows one task: a title, the reward text, and either an action button or a progress bar, plus a
 * completed-count line. bindTask chooses the state and sets a click listener on the button that
 * passes the bound task to TaskClickCallback, if one has been set.
 */
package com.dradevio.homehall.new_.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import com.dradevio.homehall.R
import com.dradevio.net.driver.hall.TaskCenterBody
import com.dradevio.util.SpanTextHelper

@StabilityInferred(parameters = 0)
class TaskItemView(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private lateinit var titleView: TextView
    private lateinit var contentView: TextView
    private lateinit var completeTaskView: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var progressDescView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.item_home_task, this)
        bindViews(this)
    }

    private fun bindViews(view: View){
        titleView = view.findViewById(R.id.tv_title)
        contentView = view.findViewById(R.id.tv_content)
        completeTaskView = view.findViewById(R.id.tv_complete_task)
        progressBar = view.findViewById(R.id.progressBar)
        progressDescView = view.findViewById(R.id.tv_progress_desc)
    }

    /**
     * Null until setClickCallback is called. Until then, button clicks do nothing.
     */
    private var clickCallback: TaskClickCallback? = null

    private fun dispatchTaskClick(task: TaskCenterBody.TaskCenterItem, view: View){
        clickCallback?.onTaskClick(task)
    }

    fun bindTask(task: TaskCenterBody.TaskCenterItem) {
        titleView.text = task.taskName
        contentView.text = task.awardDesc
        //跳转类型为10时为签到任务
        if (task.taskSkipType == 10) {
            completeTaskView.text = "去签到"
            completeTaskView.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
        } else if(task.staticNum >= task.taskCondition){
            completeTaskView.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
            completeTaskView.text = "去领取"
        } else {
            // Example: taskCondition 5 and staticNum 3 gives a bar at 3 of 5, the button hidden,
            // and the text "已完成{3}/5".
            completeTaskView.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
            progressBar.max = task.taskCondition
            progressBar.progress = task.staticNum
        }
        // The count line is set in all three cases, including sign-in tasks.
        progressDescView.text = SpanTextHelper.getSizedTextByDp(
            context,
            "已完成{" + task.staticNum + "}/" + task.taskCondition,
            R.dimen.content_13sp,
            R.color.text_Color_FF6900,
            0
        )
        // The listener is replaced on each bind, so a click reports the task from the latest bind.
        // It can only fire while the button is visible.
        completeTaskView.setOnClickListener() {
            dispatchTaskClick(task, it)
        }
    }

    fun setClickCallback(callback: TaskClickCallback) {
        clickCallback = callback
    }

    /**
     * Implemented by the owner to receive the task whose button was clicked.
     */
    interface TaskClickCallback{
        fun onTaskClick(item: TaskCenterBody.TaskCenterItem);
    }
}
