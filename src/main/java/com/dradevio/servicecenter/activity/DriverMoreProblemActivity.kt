/*
 * Lists common feedback problems for the current problemScore, opens a chosen one in the driver
 * service detail screen, and closes itself when a "finish_feedback" broadcast arrives. onCreate
 * sets the layout, wires the app bar and DriverServiceContentView, registers the receiver and only
 * then fires a ProblemScoreRequest. The response callback hands both the flat problem list and its
 * grouped SparseArray to the content view. onDestroy undoes onCreate by cancelling any pending
 * request and unregistering the same receiver instance. Every detail screen it opens receives the
 * same problemScore, order and city extras this screen holds.
 */
package com.dradevio.servicecenter.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.feedback.activity.FeedbackBaseActivity
import com.dradevio.feedback.bean.FeedBackMoreProModel
import com.dradevio.net.feedback.ProblemListResponse
import com.dradevio.net.feedback.ProblemScoreBody
import com.dradevio.net.feedback.ProblemScoreRequest
import com.dradevio.servicecenter.R
import com.dradevio.servicecenter.view.DriverServiceContentView
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import finals.AppBar
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/servicecenter/driver_more_problem")
class DriverMoreProblemActivity : FeedbackBaseActivity() {

    var appBar:AppBar? = null
    var serviceContentView: DriverServiceContentView? = null
    /**
     * Kept so a newer request or onDestroy can cancel the one still in flight.
     */
    var problemRequest: ProblemScoreRequest? = null
    /**
     * Kept so the exact instance registered in onCreate is the one unregistered in onDestroy.
     */
    var finishReceiver: CallbackReceiver? = null

    protected override fun loadParams() {
        super.loadParams()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout has to be set before initViews, because initViews finds every view by id.
        this.setContentView(R.layout.acvivity_driver_more_problem)
        initViews()
        registerFinishReceiver()
        requestProblems()
    }

    private fun registerFinishReceiver() {
        finishReceiver = CallbackReceiver()
        val intentFilter = IntentFilter()
        // This action string has to match the one CallbackReceiver checks, or the broadcast is
        // never delivered to it.
        intentFilter.addAction("finish_feedback")
        AppUtils.registerReceiver(this, finishReceiver, intentFilter)
    }

    private fun initViews() {
        val headClickListener: AppBar.OnHeadViewClickListener = object : AppBar.OnHeadViewClickListener {
            override fun onHeadViewClick(i: Int, view: View?) {
                when (i) {
                    // Only head view index 0 closes the screen; taps at any other index are
                    // ignored.
                    0 -> finish()
                    else -> {}
                }
            }
        }
        this.appBar = findViewById(R.id.app_bar)
        this.appBar!!.setOnHeadViewClickListener(headClickListener)
        this.appBar!!.setTitle("常见问题")
        val listener: DriverServiceContentView.ServiceContentListener = object : DriverServiceContentView.ServiceContentListener {
            override fun onItemSelected(problemModel: FeedBackMoreProModel?) {
                openProblemDetail(problemModel)
            }

            override fun onMoreClick() {

            }
        }
        // The !! throws at startup if the layout has no content_view.
        this.serviceContentView = findViewById<DriverServiceContentView>(R.id.content_view)!!
        // The app bar already shows the title here, so the list's own title is hidden.
        this.serviceContentView?.setTitleVisible(false)
        this.serviceContentView?.setListener(listener)
    }

    private fun requestProblems() {
        // The previous request is cancelled before it is replaced, so that at most one request is
        // pending at a time.
        cancelRequest()
        problemRequest = this.let { ProblemScoreRequest(it) }
        // On an invalid response the server message is shown as a toast and the list is left
        // untouched. On a valid one the data is cast to ProblemListResponse, and that cast throws
        // if the data has any other type.
        problemRequest?.enqueue(ProblemScoreBody(problemScore, 8)){ modBaseResponse->
            if (modBaseResponse.isValid()) {
                val data = modBaseResponse.data as ProblemListResponse
                showProblems(data.moreList, data.moreItemList)
            } else {
                AppUtils.showToast(this, modBaseResponse.message)
            }
        }
    }

    private fun cancelRequest() {
        if (this.problemRequest != null) {
            this.problemRequest!!.cancel()
        }
    }

    private fun showProblems(list: List<FeedBackMoreProModel>?, sparseArray: SparseArray<ArrayList<FeedBackMoreProModel>>?) {
        // If either collection is null the view keeps its current content; no empty state is
        // shown.
        if (list == null || sparseArray == null) {
            return
        }
        // The third argument is false here, while the service home screen passes true for the same
        // call.
        this.serviceContentView?.bindItems(list, sparseArray, false)
    }

    override fun onDestroy() {
        // This reverses onCreate's setup, and it runs before the base class teardown.
        cancelRequest()
        unregisterFinishReceiver()
        super.onDestroy()
    }

    private fun unregisterFinishReceiver() {
        AppUtils.unregisterReceiver(this, this.finishReceiver)
    }

    private fun openProblemDetail(feedBackMoreProModel: FeedBackMoreProModel?) {
        val intent = IntentRouter.createDriverServiceDetail(this)
        // The !! throws if the selected model is null. The item id is sent as a String, and
        // appending "" leaves it unchanged.
        intent.putExtra("problemId", feedBackMoreProModel!!.itemId.toString() + "")
        intent.putExtra("problem", feedBackMoreProModel.problem)
        intent.putExtra("ProblemScore", problemScore)
        intent.putExtra("OrderId", orderId)
        intent.putExtra("OrderCode", orderCode)
        intent.putExtra("CityName", cityName)
        intent.putExtra("CityId", cityId)
        intent.putExtra("OnlineServiceParams", onlineServiceParams)
        ActivityLauncher.startActivity(this, intent)
    }

    // Closes this screen once the feedback flow broadcasts that it has finished.
    inner class CallbackReceiver : BroadcastReceiver() {
        /**
         * Null intents and any action other than "finish_feedback" are ignored.
         */
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) {
                return
            }
            val action = intent.action
            if (action != null && (action == "finish_feedback")) {
                this@DriverMoreProblemActivity.finish()
            }
        }
    }
}
