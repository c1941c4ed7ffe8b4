/*
 * Shows either a countdown or a manual request button for dispatch, and hides itself for tasks
 * whose status fails the isTypeSix check. updateDispatch gets the deadline text from a
 * RequestDispatchProcess that receives this view, and hands it to RequestDispatchCountDownView.
 * The button starts a request through that process, and cancelRequest stops it.
 */
package com.dradevio.driverdispatch.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.beltanex.lib.util.DateUtils
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.driverdispatch.R
import com.dradevio.driverdispatch.activity.DriverDispatchMapActivity
import com.dradevio.driverdispatch.process.RequestDispatchProcess
import com.dradevio.net.driver.DispatchTaskDetail
import com.dradevio.order.utils.OrderKindChecker
import com.dradevio.system.app.AppServices

class RequestDispatchView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : LinearLayout(context, attributeSet) {

    private lateinit var countDownView: RequestDispatchCountDownView
    private lateinit var tvRequestDispatch: TextView
    private var process: RequestDispatchProcess

    init {
        LayoutInflater.from(context).inflate(R.layout.view_request_dispatch, this)
        // The hard cast requires this view to be inflated inside a DriverDispatchMapActivity.
        process = RequestDispatchProcess(context as DriverDispatchMapActivity, this)
        bindViews(this)
        bindClickListeners()
    }

    fun cancelRequest() {
        process.stop()
    }

    fun updateDispatch(taskDetail: DispatchTaskDetail?) {
        // Stopped first so that an old countdown also ends when the view is about to be hidden.
        countDownView.stop()
        if (taskDetail == null || OrderKindChecker.isTypeSix(taskDetail.taskStatus)) {
            this@RequestDispatchView.visibility = VISIBLE
            val timeOutValue = process.getDispatchTimeText(taskDetail)
            // TextUtils.isEmpty treats null as empty, so when s is true timeOutValue is non-null,
            // which makes the later !! hold.
            val s = !TextUtils.isEmpty(timeOutValue)
            // 没有任务且已超时则不再倒计时
            val canCountDown = if (taskDetail == null && DateUtils.diffSeconds(
                    timeOutValue,
                    AppUtils.getFormattedServerTime(context)
                ) <= 0
            ) {
                false
            } else {
                s
            }
            if (canCountDown) {
                tvRequestDispatch.visibility = GONE
                countDownView.visibility = VISIBLE
                // Mode is true exactly when a task exists, which makes the countdown refresh
                // dispatch on expiry instead of reporting failure.
                countDownView.startCountDown(timeOutValue!!, taskDetail != null)
            } else {
                // The manual request button appears only when driverApplyEnabled equals 1.
                tvRequestDispatch.visibility =
                    if (AppServices.getBaseDispatchConfig().driverApplyEnabled == 1) VISIBLE else GONE
                countDownView.visibility = GONE
            }
        } else {
            this@RequestDispatchView.visibility = GONE
        }
    }

    private fun bindViews(view: View) {
        tvRequestDispatch = view.findViewById(R.id.tv_request_dispatch)
        countDownView = view.findViewById(R.id.tv_dispatch_countdown)
    }

    private fun bindClickListeners() {
        tvRequestDispatch.setOnClickListener {
            process.startRequest()
        }
    }
}
