/*
 * Shows the home card for daily or return tasks, filled from a TaskCenterBody fetched by
 * HallRefresher. refresh, called by the host or by tapping the refresh text, loads data. A
 * successful result with a body flows into bindTaskContent, which picks the title, chooses between
 * the accept icon and the progress-plus-list layout, and delegates to the daily or return progress
 * view and up to two TaskItemView rows. Every tap route ends in startUrlActivity with the body's
 * taskTurnUrl, launched through the Fragment given by setBindFragment.
 */
package com.dradevio.homehall.new_.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.milanix.beltanex.lib.util.WebPageLauncher
import com.dradevio.homehall.R
import com.dradevio.net.driver.hall.TaskCenterBody
import com.dradevio.net.driver.hall.TaskCenterBody.TaskCenterItem
import com.dradevio.util.ActivityLauncher

class HomeDailyTaskView(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private lateinit var titleText: TextView
    private lateinit var refreshText: TextView
    private lateinit var viewAllText: TextView
    private lateinit var acceptIcon: ImageView
    private lateinit var dailyProgressView: HomeDailyTaskProgressView
    private lateinit var returnProgressView: HomeReturnTaskProgressView
    private lateinit var taskListLayout: LinearLayout

    /** 外部传入的 Fragment，用于启动 Activity */
    private var bindFragment: Fragment? = null

    /**
     * Created on the first refresh and reused by later ones.
     */
    private var taskLoader: HallRefresher? = null

    init {
        orientation = VERTICAL
        setBackgroundResource(R.drawable.rect_ffffff_6dp)
        LayoutInflater.from(context)
            .inflate(R.layout.view_home_daily_task, this)
        bindViews(this)
        bindRefreshClick()
    }

    private fun bindViews(view: View) {
        titleText = view.findViewById(R.id.tv_task_title)
        refreshText = view.findViewById(R.id.tv_refresh)
        viewAllText = view.findViewById(R.id.tv_view_all)
        acceptIcon = view.findViewById(R.id.iv_accept_task)
        dailyProgressView = view.findViewById(R.id.home_daily_task_progress_view)
        returnProgressView = view.findViewById(R.id.home_return_task_progress_view)
        taskListLayout = view.findViewById(R.id.ll_task_list)
    }

    private fun bindRefreshClick() {
        refreshText.setOnClickListener { refresh(true) }
    }

    fun refresh(isManual: Boolean = false) {
        if (taskLoader == null) {
            // The context must be an Activity; otherwise the cast throws ClassCastException.
            taskLoader = HallRefresher(context as Activity)
        }
        // The callback is set again on every call before refreshing; a failed result or a null
        // body leaves the card as it was.
        taskLoader!!.setCallback(object : HallRefresher.RefreshCallback {
            override fun onResult(
                success: Boolean,
                taskBody: TaskCenterBody?,
                showGuide: Boolean
            ) {
                if (success && taskBody != null) {
                    bindTaskContent(taskBody)
                }
            }
        })
        taskLoader!!.refresh(isManual)
    }

    private fun startUrlActivity(url: String?) {
        // A null URL is passed on as an empty string.
        val intent = WebPageLauncher.openUrl(context, url ?: "")
        ActivityLauncher.startFragmentActivityForResult(bindFragment, intent, 67)
    }

    private fun bindTaskContent(body: TaskCenterBody) {
        // Identity 1 selects the daily layout and 2 the return layout; any other value hides the
        // whole card.
        if (body.driverIdentity == 1 || body.driverIdentity == 2) {
            visibility = VISIBLE

            if (body.driverIdentity == 1) {
                titleText.text = "每日目标任务"
                acceptIcon.setImageResource(R.drawable.icon_accept_daily_task)
            } else {
                titleText.text = "回归奖励任务"
                acceptIcon.setImageResource(R.drawable.icon_accept_return_task)
            }

            // Listeners capture this body, so they use the URL from the latest bind.
            acceptIcon.setOnClickListener { onAcceptClick(body) }
            viewAllText.setOnClickListener { onViewAllClick(body) }

            // Status 0 shows only the accept icon and hides every progress and list view.
            if (body.taskStatus == 0) {
                viewAllText.visibility = GONE
                acceptIcon.visibility = VISIBLE
                dailyProgressView.visibility = GONE
                returnProgressView.visibility = GONE
                taskListLayout.visibility = GONE
            } else {
                viewAllText.visibility = VISIBLE
                acceptIcon.visibility = GONE

                if (body.driverIdentity == 1) {
                    bindDailyProgress(body)
                    returnProgressView.visibility = GONE
                } else {
                    dailyProgressView.visibility = GONE
                    bindReturnProgress(body)
                }

                bindTaskList(body)
            }
        } else {
            visibility = GONE
        }
    }

    private fun bindDailyProgress(body: TaskCenterBody) {
        // A null activeTasks hides the daily bar instead of binding it.
        body.activeTasks?.let { activeTask ->
            dailyProgressView.visibility = VISIBLE
            dailyProgressView.setClickCallback(object : HomeDailyTaskProgressView.TaskClickListener {
                override fun onTaskClick(taskBean: TaskCenterItem) {
                    startUrlActivity(body.taskTurnUrl)
                }
            })
            dailyProgressView.bindTask(activeTask)
        } ?: run {
            dailyProgressView.visibility = GONE
        }
    }

    private fun bindReturnProgress(body: TaskCenterBody) {
        // The return view receives the whole body; regressionTasks only decides whether it is
        // visible.
        body.regressionTasks?.let {
            returnProgressView.visibility = VISIBLE
            returnProgressView.showHomeTask(body)
        } ?: run {
            returnProgressView.visibility = GONE
        }
    }

    private fun bindTaskList(body: TaskCenterBody) {
        // Cleared before the status check so stale rows never remain, even when the list ends up
        // hidden.
        taskListLayout.removeAllViews()

        // Only status 1 shows rows; any other non-zero status hides the list here while the
        // progress view stays.
        if (body.taskStatus != 1) {
            taskListLayout.visibility = GONE
            return
        }

        val pendingTasks = mutableListOf<TaskCenterItem>()
        val commonTasks = body.commonTasks
        if (commonTasks != null) {
            // 最多取两个未完成或待领取的任务
            for (task in commonTasks) {
                // Tasks in state 0 or 1 are taken in list order until two are found; e.g. states
                // [2, 0, 2, 1, 0] yield the second and fourth items.
                if (task.state == 0 || task.state == 1) {
                    pendingTasks.add(task)
                    if (pendingTasks.size == 2) {
                        break
                    }
                }
            }
        }

        // With no pending task, including when commonTasks is null, the list is hidden.
        if (pendingTasks.isEmpty()) {
            taskListLayout.visibility = GONE
        } else {
            taskListLayout.visibility = VISIBLE
            val count = pendingTasks.size
            for (i in 0 until count) {
                // Each row sends taps to the same body-wide task URL, not a per-task link.
                val taskItemView = TaskItemView(context)
                taskItemView.setClickCallback(object : TaskItemView.TaskClickCallback {
                    override fun onTaskClick(taskBean: TaskCenterItem) {
                        startUrlActivity(body.taskTurnUrl)
                    }
                })
                taskItemView.bindTask(pendingTasks[i])
                taskListLayout.addView(taskItemView)
            }
        }
    }

    private fun onAcceptClick(taskBody: TaskCenterBody) {
        startUrlActivity(taskBody.taskTurnUrl)
    }

    private fun onViewAllClick(taskBody: TaskCenterBody) {
        startUrlActivity(taskBody.taskTurnUrl)
    }

    /**
     * This Fragment launches every URL page; until it is set, bindFragment is null.
     */
    fun setBindFragment(fragment: Fragment) {
        bindFragment = fragment
    }
}
