/*
 * Collects a leave request (a type, a start time, an end time and a reason) and sends it as an
 * ActionRecordRequest. The type comes from LeaveTypeDialog. Both times come from one shared
 * SelectLeaveTimeDialog. Each accepted time is kept in three forms: display text in a TextView, a
 * submit string that is sent and compared, and a cache string that preselects the picker. Choosing
 * a start time clears any end time, and the end picker opens only once a start exists, so the end
 * is checked against the current start. State is written to the Bundle in onSaveInstanceState and
 * read back in restoreState, which runs after initViews has bound the views.
 */
package com.dradevio.servicecenter.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.dialog.time.SelectLeaveTimeDialog
import com.dradevio.net.driver.ActionRecordRequest
import com.dradevio.net.driver.ActionRecordTask
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.servicecenter.R
import com.dradevio.servicecenter.dialog.LeaveTypeDialog
import com.dradevio.util.DateUtil
import finals.AppBar
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * Registered with ARouter under this path, so it can be opened by route.
 */
@Route(path = "/servicecenter/apply_leave")
class DriverApplyLeaveActivity : BaseActivity(), View.OnClickListener {

    var appBar: AppBar? = null
    var layout_leave_type: View? = null
    var leaveTypeDesc: TextView? = null
    var tvLeaveType: TextView? = null
    var leave_type_next: View? = null
    var layout_leave_start_time: View? = null
    var leaveStartDes: TextView? = null
    var leaveStartTime: TextView? = null
    var layout_leave_end_time: View? = null
    var leaveEndDes: TextView? = null
    var leaveEndTime: TextView? = null
    var editLeaveReason: EditText? = null
    var submit: View? = null

    /**
     * Text chosen in LeaveTypeDialog; on submit it is joined in front of the typed reason.
     */
    private var leaveType: String? = null
    /**
     * startTime and endTime are set only by restoreState, to carry restored display text;
     * afterwards the shown times live in the TextViews.
     */
    var startTime: String? = null
    /**
     * The submit string is sent in the request and used by getTimeDiff; the cache string
     * preselects the picker when it reopens.
     */
    var submitStartTime: String? = null
    var cacheStartTime: String? = null
    var endTime: String? = null
    var submitEndTime: String? = null
    var cacheEndTime: String? = null
    var leaveReason: String? = null
    var leaveTypeDialog: LeaveTypeDialog? = null
    var timePickerDialog: SelectLeaveTimeDialog? = null
    /**
     * Holds the latest task so it can be cancelled before a new send and in onDestroy.
     */
    var pendingRequest: ActionRecordTask? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_leave)
        initViews()
        // Must follow initViews because it writes into the bound views; on first launch the Bundle
        // is null, so nothing is restored.
        restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only non-empty values are stored, so restoreState's containsKey checks find no key for
        // unset fields.
        if (!TextUtils.isEmpty(leaveType)) {
            outState.putString("LeaveType", leaveType)
        }
        // The display times are read from the TextViews because startTime and endTime are not
        // updated when the user picks a time.
        leaveStartTime!!.text.toString().takeIf { it.isNotEmpty() }?.let {
            outState.putString("StartTime", it)
        }
        submitStartTime?.takeIf { it.isNotEmpty() }?.let {
            outState.putString("SubmitStartTime", it)
        }
        cacheStartTime?.takeIf { it.isNotEmpty() }?.let {
            outState.putString("CacheStartTime", it)
        }
        leaveEndTime!!.text.toString().takeIf { it.isNotEmpty() }?.let {
            outState.putString("EndTime", it)
        }
        submitEndTime?.takeIf { it.isNotEmpty() }?.let {
            outState.putString("SubmitEndTime", it)
        }
        cacheEndTime?.takeIf { it.isNotEmpty() }?.let {
            outState.putString("CacheEndTime", it)
        }
        editLeaveReason!!.text.toString().takeIf { it.isNotEmpty() }?.let {
            outState.putString("LeaveReason", it)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * 还原状态
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            if (savedInstanceState.containsKey("LeaveType")) {
                leaveType = savedInstanceState.getString("LeaveType")
            }
            if (savedInstanceState.containsKey("StartTime")) {
                startTime = savedInstanceState.getString("StartTime")
            }
            if (savedInstanceState.containsKey("SubmitStartTime")) {
                submitStartTime = savedInstanceState.getString("SubmitStartTime")
            }
            if (savedInstanceState.containsKey("CacheStartTime")) {
                cacheStartTime = savedInstanceState.getString("CacheStartTime")
            }
            if (savedInstanceState.containsKey("EndTime")) {
                endTime = savedInstanceState.getString("EndTime")
            }
            if (savedInstanceState.containsKey("SubmitEndTime")) {
                submitEndTime = savedInstanceState.getString("SubmitEndTime")
            }
            if (savedInstanceState.containsKey("CacheEndTime")) {
                cacheEndTime = savedInstanceState.getString("CacheEndTime")
            }
            if (savedInstanceState.containsKey("LeaveReason")) {
                leaveReason = savedInstanceState.getString("LeaveReason")
            }
        }
        // These updates run with or without a Bundle; fields left null or empty leave the views
        // untouched.
        if (!TextUtils.isEmpty(leaveType)) {
            leaveTypeDesc?.text = "申请类型"
            tvLeaveType?.text = leaveType
        }
        if (!TextUtils.isEmpty(startTime)) {
            leaveStartTime?.text = startTime
            leaveStartTime?.visibility = View.VISIBLE
            leaveStartDes?.text = "开始时间"
        }
        if (!TextUtils.isEmpty(endTime)) {
            leaveEndTime?.text = endTime
            leaveEndTime?.visibility = View.VISIBLE
            leaveEndDes?.text = "结束时间"
        }
        if (!TextUtils.isEmpty(leaveReason)) {
            editLeaveReason?.setText(leaveReason)
        }
    }

    private fun initViews() {
        appBar = findViewById<View>(R.id.app_bar) as AppBar
        appBar!!.setOnHeadViewClickListener(object : AppBar.OnHeadViewClickListener {
            override fun onHeadViewClick(position: Int, headView: View?) {
                // Only a click at head position 0 closes the screen, and it sets no result.
                if (position == 0) {
                    finish()
                }
            }
        })
        layout_leave_type = findViewById(R.id.layout_leave_type)
        layout_leave_type?.setOnClickListener(this)
        leaveTypeDesc = findViewById(R.id.tv_leave_type_describe)
        tvLeaveType = findViewById(R.id.tv_leave_type)
        leave_type_next = findViewById(R.id.leave_type_next)
        layout_leave_start_time = findViewById(R.id.layout_leave_start_time)
        layout_leave_start_time?.setOnClickListener(this)
        leaveStartDes = findViewById(R.id.tv_leave_start_des)
        leaveStartTime = findViewById(R.id.tv_leave_start_time)
        layout_leave_end_time = findViewById(R.id.layout_leave_end_time)
        layout_leave_end_time?.setOnClickListener(this)
        leaveEndDes = findViewById(R.id.tv_leave_end_des)
        leaveEndTime = findViewById(R.id.tv_leave_end_time)
        editLeaveReason = findViewById(R.id.edit_leave_reason)
        submit = findViewById(R.id.submit)
        submit?.setOnClickListener(this)
    }

    /**
     * Clicks are routed by comparing the view with each bound field.
     */
    override fun onClick(view: View) {
        if (view == layout_leave_type) {
            showLeaveTypeDialog()
        } else if (view == layout_leave_start_time) {
            showTimePicker(1)
        } else if (view == layout_leave_end_time) {
            // The end picker is blocked until a start exists, because getTimeDiff needs
            // submitStartTime and the picker preselects from cacheStartTime.
            if (validateStartTime()) {
                showTimePicker(2)
            }
        } else if (view == submit) {
            if (validateForm()) {
                // For example, type "A" and reason "b" give the note "A,b".
                val reason = "$leaveType,${editLeaveReason!!.text}"
                // The !! operators rely on validateForm having rejected empty submit times; type 1
                // is the only value handleSubmitResult finishes on.
                submitLeave(1, submitStartTime!!, submitEndTime!!, reason)
            }
        }
    }

    /**
     * 校验开始时间
     */
    private fun validateStartTime(): Boolean {
        // All three forms of the start are checked, so an end cannot be picked while any of them
        // is missing.
        if (TextUtils.isEmpty(cacheStartTime)
            || TextUtils.isEmpty(submitStartTime)
            || TextUtils.isEmpty(leaveStartTime!!.text.toString())
        ) {
            AppUtils.showToast(this, "请先选择开始时间")
            return false
        }
        return true
    }

    /**
     * 校验表单
     */
    private fun validateForm(): Boolean {
        // Checks run in order and stop at the first gap, so only one toast appears.
        if (TextUtils.isEmpty(leaveType)) {
            AppUtils.showToast(this, "请选择申请类型")
            return false
        }
        if (TextUtils.isEmpty(submitStartTime)) {
            AppUtils.showToast(this, "请选择暂停接单开始时间")
            return false
        }
        if (TextUtils.isEmpty(submitEndTime)) {
            AppUtils.showToast(this, "请选择暂停接单结束时间")
            return false
        }
        if (TextUtils.isEmpty(editLeaveReason!!.text.toString())) {
            AppUtils.showToast(this, "请输入暂停接单原因")
            return false
        }
        return true
    }

    private fun showTimePicker(type: Int) {
        // Created once and reused. The listener reads the dialog's type when the user confirms, so
        // the type set by the latest showTimePicker call decides whether the pick is handled as a
        // start or an end.
        if (timePickerDialog == null) {
            val listener = object : SelectLeaveTimeDialog.OnLeaveTimeSubmitListener {
                override fun onSubmit(showTime: String?, submitTime: String?, cacheTime: String?) {
                    onTimePicked(timePickerDialog!!.type, showTime, submitTime, cacheTime)
                }
            }
            val dialog = SelectLeaveTimeDialog(this)
            timePickerDialog = dialog
            dialog.setSubmitListener(listener)
        }
        timePickerDialog?.type = type
        // The start picker preselects its own cached value, or the current server hour if none
        // exists. The end picker preselects its own cache, or falls back to the start's cache.
        if (type == 1) {
            if (!TextUtils.isEmpty(cacheStartTime)) {
                timePickerDialog?.setChooseTime(cacheStartTime, false)
            } else {
                timePickerDialog?.setChooseTime(formatNowHour(), true)
            }
        } else {
            if (!TextUtils.isEmpty(cacheEndTime)) {
                timePickerDialog?.setChooseTime(cacheEndTime, false)
            } else {
                timePickerDialog?.setChooseTime(cacheStartTime, false)
            }
        }
        timePickerDialog?.show()
    }

    private fun formatNowHour(): String? {
        val format = "yyyy-MM-dd-HH"
        // Uses server time rather than the device clock, the same source isAfterNow compares
        // against.
        return DateUtil.formatPattern(format, AppUtils.getServerTime(this))
    }

    /**
     * Clears all three forms of the end, so validateForm fails until an end is picked again for
     * the new start.
     */
    private fun resetEndTime() {
        leaveEndTime?.text = ""
        leaveEndTime?.visibility = View.GONE
        leaveEndDes?.text = ""
        cacheEndTime = ""
        submitEndTime = ""
    }

    private fun showLeaveTypeDialog() {
        // Built once; later calls only show the same dialog again.
        if (leaveTypeDialog == null) {
            val listener = object : LeaveTypeDialog.LeaveTypeListener {
                override fun onTypeSelected(type: String?) {
                    showLeaveType(type)
                }
            }
            val dialog = LeaveTypeDialog(this)
            leaveTypeDialog = dialog
            dialog.listener = listener
        }
        leaveTypeDialog!!.show()
    }

    private fun showLeaveType(type: String?) {
        // A null or empty selection is ignored, keeping any earlier type.
        if (!TextUtils.isEmpty(type)) {
            leaveType = type
            leaveTypeDesc!!.text = "申请类型"
            tvLeaveType!!.text = type
            tvLeaveType!!.visibility = View.VISIBLE
        }
    }

    /**
     * Any earlier task is cancelled before the new one is stored, so pendingRequest refers only to
     * the latest send.
     */
    fun submitLeave(type: Int, startTime: String, endTime: String, note: String) {
        cancelRequest()
        val task = ActionRecordTask(this)
        pendingRequest = task
        task.sendRequest(ActionRecordRequest(type, startTime, endTime, note)) { result ->
            handleSubmitResult(type, result)
        }
    }

    private fun cancelRequest() {
        pendingRequest?.run {
            cancel()
        }
    }

    private fun handleSubmitResult(type: Int, result: ApiResponse<*>) {
        // On a valid result with type 1, the server message is shown, RESULT_OK is set and the
        // screen closes. A valid result with any other type does nothing. An invalid result shows
        // its message and leaves the form open for another try.
        if (result.isValid) {
            if (type == 1) {
                AppUtils.showToast(this, result.message)
                setResult(RESULT_OK)
                finish()
            }
        } else {
            AppUtils.showToast(this, result.message)
        }
    }

    override fun onDestroy() {
        // Cancels the outstanding request before the activity is torn down.
        cancelRequest()
        super.onDestroy()
    }

    private fun onTimePicked(
        type: Int,
        showTime: String?,
        submitTime: String?,
        cacheTime: String?
    ) {
        // A start is accepted only if it is strictly after server now. On rejection, only a toast
        // is shown and the dialog stays open. Empty parts of an accepted pick keep their previous
        // values.
        if (type == 1) {
            if (isAfterNow(submitTime)) {
                if (!TextUtils.isEmpty(showTime)) {
                    leaveStartTime?.text = showTime
                    leaveStartTime?.visibility = View.VISIBLE
                    leaveStartDes?.text = "开始时间"
                }
                if (!TextUtils.isEmpty(submitTime)) {
                    submitStartTime = submitTime
                }
                if (!TextUtils.isEmpty(cacheTime)) {
                    cacheStartTime = cacheTime
                }
                // Any end chosen for an older start is discarded, so a new end must be picked and
                // checked against this start.
                resetEndTime()
                timePickerDialog?.dismiss()
            } else {
                AppUtils.showToast(this, "开始时间不能小于当前时间")
            }
        } else {
            // Milliseconds from the start to the picked end; 0 when either string fails to parse,
            // which is then rejected below.
            val diff = getTimeDiff(submitTime, submitStartTime)
            if (diff > 0) {
                // The 30L makes the product a Long: 86,400,000 × 30 = 2,592,000,000 ms, which is
                // above Int's maximum of 2,147,483,647. An end exactly 30 days after the start
                // passes; one ms more is rejected.
                if (diff <= 86400000 * 30L) {
                    if (!TextUtils.isEmpty(showTime)) {
                        leaveEndTime?.text = showTime
                        leaveEndTime?.visibility = View.VISIBLE
                        leaveEndDes?.text = "结束时间"
                    }
                    if (!TextUtils.isEmpty(submitTime)) {
                        submitEndTime = submitTime
                    }
                    if (!TextUtils.isEmpty(cacheTime)) {
                        cacheEndTime = cacheTime
                    }
                    timePickerDialog?.dismiss()
                } else {
                    AppUtils.showToast(this, "最长不能超过30天")
                }
            } else {
                // Also reached when the end equals the start, since the difference must be above
                // zero.
                AppUtils.showToast(this, "结束时间必须大于开始时间")
            }
        }
    }

    private fun isAfterNow(time: String?): Boolean {
        // A null parse result gives a difference of 0, so the start is treated as not after now
        // and rejected.
        val date = DateUtil.parseDateOrNow(0, time, false)
        val now = AppUtils.getServerTime(uuApplication)
        val diff = date?.run {
            this.time - now
        } ?: 0L
        return diff > 0
    }

    private fun getTimeDiff(time: String?, otherTime: String?): Long {
        // Both strings are parsed the same way, so a difference such as one hour comes back as
        // 3,600,000.
        val date = DateUtil.parseDateOrNow(0, time, false)
        val other = DateUtil.parseDateOrNow(0, otherTime, false)
        return if (date == null || other == null) {
            0
        } else {
            date.time - other.time
        }
    }
}
