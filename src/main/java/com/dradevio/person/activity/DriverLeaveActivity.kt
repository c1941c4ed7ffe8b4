/*
 * Lets a driver pause order taking or resume work, based on the user state read from AppServices.
 * onCreate binds the views, sets the title, registers a broadcast receiver, fills the layout and
 * then sends a type 3 request whose response supplies the remaining pause count. Submit checks
 * that count and the pending order number before opening the apply screen for a result, and a
 * RESULT_OK return reloads the count. The rework button sends a type 2 request, which on success
 * zeroes the remaining count and opens the main freight screen. Each request replaces the one held
 * in leaveTask, and onDestroy releases both the receiver and the task.
 */
package com.dradevio.person.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.net.driver.ActionRecordRequest
import com.dradevio.net.driver.ActionRecordTask
import com.dradevio.net.driver.RemainingLeaveBody
import com.dradevio.person.R
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.AppServices
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.IntentRouter
import finals.AppBar
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/person/driver_leave")
@StabilityInferred(parameters = 0)
class DriverLeaveActivity :
    BaseActivity(),
    View.OnClickListener {

    var appBar: AppBar? = null
    var layout_leave: View? = null
    var leaveNumText: TextView? = null
    var submit: View? = null
    var layout_prohibit_leave: View? = null
    var prohibitReasonText: TextView? = null
    var layout_rework: View? = null
    var leaveTimeText: TextView? = null
    var leaveTipText: TextView? = null
    var btn_rework: View? = null

    /**
     * 暂停接单说明
     */
    var leaveRuleText: TextView? = null

    /**
     * Holds at most one request at a time. sendLeaveRequest cancels it before replacing it, and
     * onDestroy cancels it too.
     */
    var leaveTask: ActionRecordTask? = null

    /**
     * Remaining pause count taken from the last type 3 response. It stays 0 until that response
     * arrives, so submit is refused until then.
     */
    var leaveCount = 0

    var receiver: CallbackReceiver? = null

    /**
     * Handles a response according to the type of the request that produced it. On failure, for
     * any type, the server message is shown as a toast.
     */
    private fun handleSubmitResult(type: Int, activity: DriverLeaveActivity, response: ApiResponse<*>) {
        if (response.isSuccess) {
            when (type) {
                2 -> {
                    activity.getUuApplication().setRemainingLeaveNum(0)
                    activity.openLeaveHistory()
                }
                3 -> {
                    // This cast assumes that type 3 responses always carry a RemainingLeaveBody.
                    activity.showLeaveCount((response.data as RemainingLeaveBody).remainingLeaveNum)
                }
                else -> Unit
            }
        } else {
            AppUtils.showToast(activity, response.message)
        }
    }

    private fun openLeaveHistory() {
        ActivityLauncher.startActivity(
            this,
            IntentRouter.createFreightMainDefault(this),
        )
    }

    private fun refreshTitle() {
        val status = AppServices.getCustomUserInfo2().getStartWorkState()
        val node = AppServices.getCustomUserInfo2().getStateAction()
        val title = node?.title ?: ""
        // In start-work state -7 the title comes from the state action node. A null node or an
        // empty title falls back to the fixed paused title.
        if (status == -7) {
            if (!TextUtils.isEmpty(title)) {
                appBar?.setTitle(title)
            } else {
                appBar?.setTitle("暂停接单中")
            }
        } else {
            appBar?.setTitle("申请暂停接单")
        }
    }

    private fun registerReceiver() {
        receiver = CallbackReceiver()
        val filter = IntentFilter().apply {
            addAction("update_home_info")
        }
        // The receiver is kept in a field so that onDestroy can unregister the same instance.
        AppUtils.registerReceiver(this, receiver, filter)
    }

    /**
     * Must run before refreshTitle and updateViews. Until it runs, every view field is null and
     * their safe calls do nothing.
     */
    private fun initViews() {
        appBar = findViewById<View>(R.id.app_bar) as AppBar
        appBar?.setOnHeadViewClickListener(object : AppBar.OnHeadViewClickListener {
            override fun onHeadViewClick(position: Int, headView: View?) {
                if (position == 0) {
                    finish()
                }
            }
        })
        layout_leave = findViewById(R.id.layout_leave)
        leaveNumText = findViewById<View>(R.id.tv_leave_num) as TextView
        submit = findViewById(R.id.submit)
        submit?.setOnClickListener(this)
        layout_prohibit_leave = findViewById(R.id.layout_prohibit_leave)
        prohibitReasonText = findViewById<View>(R.id.tv_prohibit_reason) as TextView
        layout_rework = findViewById(R.id.layout_rework)
        leaveTimeText = findViewById<View>(R.id.tv_leave_time) as TextView
        leaveTipText = findViewById<View>(R.id.tv_leave_tip) as TextView
        btn_rework = findViewById(R.id.btn_rework)
        btn_rework?.setOnClickListener(this)
        leaveRuleText = findViewById<View>(R.id.tv_leave_rule) as TextView
    }

    private fun cancelLeaveTask() {
        leaveTask?.cancel()
    }

    private fun unregisterReceiver() {
        AppUtils.unregisterReceiver(this, receiver)
    }

    /**
     * 显示暂停接单次数
     */
    private fun showLeaveCount(leaveCount: Int) {
        this.leaveCount = leaveCount
        leaveNumText?.text = "" + leaveCount
    }

    /**
     * Reads all state from AppServices again on each call, which lets the broadcast receiver use
     * it to resync the layout.
     */
    private fun updateViews() {
        // 待完成订单数
        val pendingCount = AppServices.getCustomUserInfo2().getGoingOrderNum()

        // With 3 pending orders the message includes 3 and the prohibit layout is shown. With 0 it
        // is made INVISIBLE, so it still takes up its space.
        if (pendingCount > 0) {
            val proTip = "您当前账户中有$pendingCount" + "笔待完成的订单，请先完成订单"
            prohibitReasonText?.text = proTip
            layout_prohibit_leave?.visibility = View.VISIBLE
        } else {
            layout_prohibit_leave?.visibility = View.INVISIBLE
        }

        // Exactly one of the two layouts is visible: rework in state -7, and the leave layout in
        // any other state.
        if (AppServices.getCustomUserInfo2().getStartWorkState() == -7) {
            layout_leave?.visibility = View.GONE
            layout_rework?.visibility = View.VISIBLE
        } else {
            layout_leave?.visibility = View.VISIBLE
            layout_rework?.visibility = View.GONE
        }

        val leaveRule = AppServices.getBaseCommonUserInfo().leaveCountText
        // A rule text that is empty or exactly "0" hides the time text instead of showing it.
        if (TextUtils.isEmpty(leaveRule) || "0" == leaveRule) {
            leaveTimeText?.visibility = View.GONE
        } else {
            leaveTimeText?.text = leaveRule
            leaveTimeText?.visibility = View.VISIBLE
        }

        val node = AppServices.getCustomUserInfo2().getStateAction()
        // The node's iconUrl is used as tip text. If it is empty or the node is null, the fixed
        // tip is shown.
        val content = node?.iconUrl ?: ""
        if (!TextUtils.isEmpty(content)) {
            leaveTipText?.text = content
        } else {
            leaveTipText?.text = "暂停接单期间，将会冻结您的账户状态，此状态下您将无法听单/接单"
        }
    }

    private fun loadLeaveCount() {
        sendLeaveRequest(3, "", "", "")
    }

    fun sendLeaveRequest(
        type: Int,
        startTime: String,
        endTime: String,
        note: String,
    ) {
        // Cancels any earlier request first, so that only the latest request is held and its
        // response is handled.
        cancelLeaveTask()
        leaveTask = ActionRecordTask(this)
        leaveTask!!.enqueue(
            ActionRecordRequest(type, startTime, endTime, note),
        ) { response ->
            handleSubmitResult(type, this, response)
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        // Any result other than RESULT_OK returns here before the base class call below.
        if (resultCode != RESULT_OK) {
            return
        }
        if (requestCode == REQUEST_CODE) {
            loadLeaveCount()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(view: View) {
        if (view == submit) {
            AnalyticsHelper.trackEvent(
                this,
                28,
                182,
            )
            // Checked before pending orders. A count still at 0 because it has not loaded also
            // shows the used-up toast.
            if (leaveCount <= 0) {
                AppUtils.showToast(this, "当月暂停接单次数已用完")
                return
            }
            // Despite its name, this holds the pending order count, the same value that
            // updateViews uses for the prohibit message.
            val node = AppServices.getCustomUserInfo2().getGoingOrderNum()
            if (node > 0) {
                AppUtils.showToast(this, "您的账户当前有待完成订单,请先完成订单")
            } else {
                ActivityLauncher.startActivityForResult(
                    this,
                    IntentRouter.createApplyLeave(this),
                    REQUEST_CODE,
                )
            }
        } else if (view == btn_rework) {
            sendLeaveRequest(2, "", "", "")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_driver_leave)
        // Views are bound first, the receiver is registered before the first updateViews, and the
        // count request is sent last.
        initViews()
        refreshTitle()
        registerReceiver()
        updateViews()
        loadLeaveCount()
    }

    override fun onDestroy() {
        // Unregistering and cancelling happen before super.onDestroy.
        unregisterReceiver()
        cancelLeaveTask()
        super.onDestroy()
    }

    inner class CallbackReceiver : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent,
        ) {
            // Only the layout is refreshed on this action. The title and the count are not
            // refreshed.
            if (intent.action == "update_home_info") {
                updateViews()
            }
        }
    }

    companion object {
        const val REQUEST_CODE = 0x1B
    }
}
