/*
 * Shows one feedback problem's detail, lets the driver say whether it was solved, and links to
 * related problems and online service. onCreate builds the views, registers a broadcast receiver
 * and starts a ProblemDetailRequest. That response fills the detail view, the related list (kept
 * in problemModels for click lookup) and the online-service entry. Choosing an option sends a
 * ProblemSolveRequest, and its success either opens the report-order chat or marks the option.
 * Each request field holds at most one call in flight, cancelled before a replacement and again in
 * onDestroy.
 */
package com.dradevio.servicecenter.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.feedback.activity.FeedbackBaseActivity
import com.dradevio.feedback.bean.FeedBackMoreProModel
import com.dradevio.net.feedback.ProblemDetailBody
import com.dradevio.net.feedback.ProblemDetailRequest
import com.dradevio.net.feedback.ProblemDetailResponse
import com.dradevio.net.feedback.ProblemSolveBody
import com.dradevio.net.feedback.ProblemSolveRequest
import com.dradevio.servicecenter.R
import com.dradevio.servicecenter.view.DriverRelevantProblemView
import com.dradevio.servicecenter.view.DriverServiceDetailView
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import finals.AppBar
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/servicecenter/driver_service_detail")
class DriverServiceDetailActivity : FeedbackBaseActivity(), View.OnClickListener {

    var appBar: AppBar? = null
    var serviceDetailView: DriverServiceDetailView? = null
    var relevantProblemView: DriverRelevantProblemView? = null
    var onlineServiceView: TextView? = null
    /**
     * Last list passed to showProblems; openProblemDetail indexes into it by row position, so it
     * must match what relevantProblemView shows.
     */
    var problemModels: List<FeedBackMoreProModel>? = null
    var problemId: String? = null
    var problemText: String? = null


    var problemRequest: ProblemDetailRequest? = null
    var submitTask: ProblemSolveRequest? = null
    var receiver: CallbackReceiver? = null

    private fun cancelSubmitTask() {
        submitTask?.cancel()
        submitTask = null
    }

    /**
     * Refuses a second answer once the detail view reports a selected option, so a choice is sent
     * at most once per screen state. Any earlier submission still pending is cancelled first, and
     * problemId must be non-null here or the call throws.
     */
    private fun submitFeedback(optionType: Int) {
        val detailView = serviceDetailView!!
        if (detailView.isAnySelected()) {
            AppUtils.showToast(this, "亲,您已经反馈过了哦~")
            return
        }
        cancelSubmitTask()
        submitTask = ProblemSolveRequest(this).also { request ->
            request.enqueue(ProblemSolveBody(problemId!!, optionType)) { response ->
                if (response.isValid()) {
                    handleSubmitSuccess(optionType)
                } else {
                    AppUtils.showToast(this, response.getMessage())
                }
            }
        }
    }

    /**
     * Only options 1 and 2 have a follow-up: 1 opens the online report chat without marking the
     * view, and 2 marks option 2 and confirms with a toast. Any other value does nothing after a
     * successful submit.
     */
    private fun handleSubmitSuccess(optionType: Int) {
        when (optionType) {
            1 -> openOnlineServiceChat()
            2 -> {
                serviceDetailView?.selectOption(optionType)
                AppUtils.showToast(this, "提交成功")
            }
        }
    }

    /**
     * Paired with unregisterReceiver in onDestroy; the filter lists the actions CallbackReceiver
     * can receive.
     */
    private fun registerReceiver() {
        receiver = CallbackReceiver()
        val filter = IntentFilter().apply {
            addAction("finish_feedback")
            addAction("submit_feedback")
        }
        AppUtils.registerReceiver(this, receiver, filter)
    }

    private fun unregisterReceiver() {
        AppUtils.unregisterReceiver(this, receiver)
    }

    private fun initViews() {
        appBar = findViewById(R.id.app_bar)
        appBar!!.setOnHeadViewClickListener(object : AppBar.OnHeadViewClickListener {
            override fun onHeadViewClick(buttonType: Int, view: View?) {
                if (buttonType == 0) {
                    finish()
                }
            }
        })
        appBar!!.setTitle("问题详情")

        serviceDetailView = findViewById(R.id.detail_view)
        serviceDetailView!!.setSubmitListener(object : DriverServiceDetailView.SubmitListener {
            override fun onClick(optionType: Int) {
                submitFeedback(optionType)
            }
        })

        relevantProblemView = findViewById(R.id.content_view)
        relevantProblemView!!.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                openProblemDetail(position)
            }
        })

        onlineServiceView = findViewById(R.id.online_service)
        onlineServiceView!!.setOnClickListener(this)
    }


   private fun cancelLoadProblems() {
        problemRequest?.cancel()
        problemRequest = null
    }

    /**
     * On success the response's isSolve drives both the selected option and the online-service
     * entry, so a problem already answered shows its answer when reopened. On failure the detail
     * view is hidden and the server message shown. The views must exist before this runs, which is
     * why onCreate calls initViews first.
     */
    private fun loadProblems() {
        cancelLoadProblems()
        problemRequest = ProblemDetailRequest(this).also { request ->
            request.enqueue(ProblemDetailBody(problemId ?: "")) { response ->
               if (response.isValid()) {
                   serviceDetailView?.visibility = View.VISIBLE
                    val result = response.getData() as ProblemDetailResponse
                    serviceDetailView?.selectOption(result.isSolve)
                    serviceDetailView?.updateText(result.problemName, result.problemDetail)
                    showProblems(result.moreList)
                    updateOnlineServiceVisibility(result.isSolve)
                } else {
                    AppUtils.showToast(this, response.getMessage())
                   serviceDetailView?.visibility = View.GONE
                }
            }
        }
    }

    private fun showProblems(problems: List<FeedBackMoreProModel>) {
        problemModels = problems
        relevantProblemView?.updateList(problemModels)
    }

    /**
     * Opens another instance of this activity for the tapped related problem. Negative positions
     * return early, and any exception from the list lookup is printed and treated as no item. The
     * child gets the item's id and text plus this screen's score, order, city and online-service
     * extras, so its chat and online service refer to the same order.
     */
    private fun openProblemDetail(position: Int) {
        if (position < 0 || position > problemModels!!.size) return
        val model = try {
            problemModels!![position]
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: return
        val intent = Intent(this, DriverServiceDetailActivity::class.java).apply {
            putExtra("problemId", "${model.itemId}")
            putExtra("problem", model.problem)
            putExtra("ProblemScore", problemScore)
            putExtra("OrderId", orderId)
            putExtra("OrderCode", orderCode)
            putExtra("CityName", cityName)
            putExtra("CityId", cityId)
            putExtra("OnlineServiceParams", onlineServiceParams)
        }
        ActivityLauncher.startActivity(this, intent)
    }

    /**
     * The entry shows only when the cached online customer service switch equals 1 and optionType
     * is 1 or 2. For example, switch 1 with isSolve 0 hides it, and switch 0 hides it whatever the
     * option.
     */
    private fun updateOnlineServiceVisibility(optionType: Int) {
        val canShow = uuApplication.fragmentCache.onlineCustomerServiceSwitch == 1 && (optionType == 1 || optionType == 2)
        onlineServiceView?.visibility = if (canShow) View.VISIBLE else View.GONE
    }

    private fun openOnlineServiceChat() {
        ActivityLauncher.startActivity(this, IntentRouter.createReportOrder(this, orderId, 15, problemId))
    }

    /**
     * Keeps screens for the same problem in sync. When a "submit_feedback" broadcast carries a
     * problemID equal to this screen's problemId, option 1 is selected and the online-service
     * entry is evaluated as for option 2; other ids change nothing.
     */
    inner class CallbackReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            intent ?: return
            when (intent.action) {
                "submit_feedback" -> {
                    val repeatedId = intent.getStringExtra("problemID")
                    if (problemId == repeatedId) {
                        serviceDetailView!!.selectOption(1)
                        updateOnlineServiceVisibility(2)
                    }
                }
            }
        }
    }

    /**
     * Reads the problem id and text under the same keys openProblemDetail writes; with no extras
     * both stay null.
     */
    override fun loadParams() {
        super.loadParams()
        intent.extras?.let {
            problemId = it.getString("problemId")
            problemText = it.getString("problem")
        }
    }

    override fun onClick(v: View) {
        if (v == onlineServiceView) {
            startOnlineService()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_driver_service_detail)
        initViews()
        registerReceiver()
        loadProblems()
    }

    /**
     * Cancels both pending requests and unregisters the receiver from onCreate before the base
     * teardown runs.
     */
    override fun onDestroy() {
        cancelLoadProblems()
        cancelSubmitTask()
        unregisterReceiver()
        super.onDestroy()
    }
}
