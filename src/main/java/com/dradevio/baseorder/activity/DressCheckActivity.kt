/*
 * Runs a timed dress spot-check for an order: the deadline, order id and check options come from
 * the launching intent, a countdown to the deadline runs while the user takes photos on a camera
 * screen, and the returned photo paths go to AppealHelper for upload. One status integer drives
 * the flow: 0 waiting for photos, 1 uploading, 2 uploaded, 3 upload failed, 4 deadline passed.
 * Every change goes through updateStatus, which also rebinds the person and car item views and
 * relabels the commit button. setupHelper must run before initView and startCheck, and the upload
 * callbacks move the status on. The back key is swallowed, and the commit button finishes with
 * RESULT_OK once the status is 2 or 4.
 */
package com.dradevio.baseorder.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.R
import com.dradevio.baseorder.view.DressCheckItemView
import com.dradevio.order.utils.TypeGroupChecker
import com.dradevio.support.lib.ColorUtil
import com.dradevio.system.app.AppServices
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/baseOrder/dress_check")
class DressCheckActivity : BaseActivity(), View.OnClickListener {

    //各个控件的View
    private var personItemView: DressCheckItemView? = null
    /**
     * Shown only while switchType is nonzero; updateStatus toggles its visibility on every call.
     */
    private var carItemView: DressCheckItemView? = null
    private var commitButton: TextView? = null

    /**
     * Passed to AppealHelper.upload together with the photo paths; null when the intent has no
     * "orderId" extra.
     */
    private var orderId: String? = null
    /**
     * Absolute deadline in server time, read from "checkDeadline"; when the extra is missing it is
     * 0, which makes the computed countdown span negative.
     */
    private var deadline: Long = 0
    private var countDownView: TextView? = null
    private var countDownTimer: CountDownTimer? = null
    private var helper: AppealHelper? = null
    //当前状态
    private var switchType: Int = 0
    /**
     * 0 waiting for photos, 1 uploading, 2 uploaded, 3 upload failed, 4 expired; onClick and the
     * timer's onFinish branch on it.
     */
    private var status: Int = 0
    /**
     * Defaults to 2 when the extra is missing; it feeds getDressCheckItem and picks the photo
     * limit in onClick.
     */
    private var serviceType = 2

    private fun cancelCountDown() {
        countDownTimer?.cancel()
    }

    /**
     * Writes the new status into both beans before binding, so each item view renders for that
     * state; a null bean is still passed to bind.
     */
    private fun updateStatus(
        status: Int,
        personBean: DressCheckItemView.DressCheckItemBean?,
        carBean: DressCheckItemView.DressCheckItemBean?
    ) {
        this.status = status
        personBean?.status = this.status
        personItemView?.bind(personBean)
        carBean?.status = this.status
        carItemView?.bind(carBean)
        // Rechecked on every call because an upload failure can change switchType after the screen
        // is built.
        if (switchType != 0) {
            carItemView?.visibility = View.VISIBLE
        } else {
            carItemView?.visibility = View.GONE
        }
        when (this.status) {
            0 -> {
                //初始化可点击文字
                commitButton?.text = "拍照上传"
            }
            3 -> {
                //上传失败，重试
                commitButton?.text = "重新上传"
            }
            // The label is left as it was, and onClick has no branch for 1, so taps do nothing
            // while an upload runs.
            1 -> {

            }
            2 -> {
                //上传成功，返回点击事件
                commitButton?.text = "继续完成订单"
            }
            4 -> {
                //超期点击事件
                commitButton?.text = "继续完成订单"
            }
        }

    }

    /**
     * Dereferences helper with !!, so setupHelper must have run first.
     */
    private fun initView() {
        val tvRule = findViewById<TextView>(R.id.tv_dress_rule)
        val onSpanClickListener = object : AppealHelper.OnSpanClickListener {
            override fun onClick(view: View?) {
                helper!!.openRuleDetail()
            }
        }
        tvRule.text = helper!!.getRuleText(onSpanClickListener, this@DressCheckActivity)
        tvRule.movementMethod = LinkMovementMethod.getInstance()
        // Keeps the tapped rule link from drawing a highlight background.
        tvRule.highlightColor = Color.TRANSPARENT

        countDownView = findViewById<TextView>(R.id.tv_count_down_time)
        personItemView = findViewById<DressCheckItemView>(R.id.dress_view_person)
        carItemView = findViewById<DressCheckItemView>(R.id.dress_view_car)
        commitButton = findViewById<TextView>(R.id.bt_commit)
        commitButton?.setOnClickListener(this)
    }

    /**
     * Ticks every 1000 ms and holds the activity directly so it can update its views and status.
     */
    class DeadlineCountDownTimer(millisInFuture: Long, private val activity: DressCheckActivity): CountDownTimer(millisInFuture, 1000) {

        override fun onFinish() {
            activity.countDownView?.setTextColor(ColorUtil.getColor(AppUtils.getUuApplication(activity), R.color.text_Color_FF3826))

            // A finished upload (2) or one in progress (1) is not overridden by expiry; any other
            // status becomes 4 with a toast. For example, with no photos taken at the deadline,
            // status 0 becomes 4, and the button then finishes the screen.
            if (activity.status != 2 && activity.status != 1) {
                AppUtils.showToast(activity.application, "着装抽查已超时")
                activity.updateStatus(
                    4,
                    activity.personItemView!!.getBean(),
                    activity.carItemView!!.getBean()

                )
            }
        }

        override fun onTick(millis: Long) {
            activity.countDownView?.let {
                it.text = activity.helper!!.formatDuration(millis)
            }
        }

    }


    /**
     * Builds fresh beans of type 1 (person) and 2 (car), resets to status 0, starts the countdown
     * for the remaining time and starts the background service.
     */
    private fun startCheck(time: Long) {

        val helper = helper!!
        val personBean = helper.getDressCheckItem(1,  switchType, serviceType)
        val carBean = helper.getDressCheckItem(2,  switchType, serviceType)
        //更新内部所有状态
        updateStatus(0, personBean, carBean)
        //开始倒计时
        startCountDown(time)
        AppServices.startBackgroundService()
    }

    private fun setupHelper() {
        //辅助类初始化
        helper = AppealHelper(this)
        helper?.setCallback(object : AppealHelper.UploadCallback {
            override fun onUploadFailed(code: Int) {
                val personBean = personItemView!!.getBean()
                val carBean = carItemView!!.getBean()
                when (code) {
                    -30712002, -30712001 -> {
                        // -30712001 selects switchType 1 and -30712002 selects 2. The car bean is
                        // rebuilt for the new type while the person bean keeps its state, and
                        // status 0 lets the user shoot again with the car item now visible.
                        switchType = if (code == -30712001) 1 else 2

                        this@DressCheckActivity.updateStatus(
                            0,
                            personBean,
                            this@DressCheckActivity.helper!!.getDressCheckItem(2, switchType, serviceType)
                        )
                    }
                    else -> {
                        // Any other code moves to status 3, whose button re-sends the stored
                        // remoteUrls.
                        this@DressCheckActivity.updateStatus(
                            3,
                            personBean,
                            carBean
                        )
                    }
                }
            }

            // The returned paths are not read; success only moves the status to 2.
            override fun onUploaded(paths: MutableList<String>?) {
                val personBean = personItemView!!.getBean()
                val carBean = carItemView!!.getBean()
                this@DressCheckActivity.updateStatus(
                    2,
                    personBean,
                    carBean
                )
            }
        })
    }

    private fun finishWithResult() {
        setResult(RESULT_OK)
        finish()
    }

    private fun startCountDown(millisInFuture: Long) {
        countDownTimer = DeadlineCountDownTimer(millisInFuture, this)
        countDownTimer?.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dress_check)

        intent.run {
            orderId = getStringExtra("orderId")
            serviceType = getIntExtra("serviceType", 2)
            switchType = getIntExtra("checkSwitchType", 0)
            deadline = getLongExtra("checkDeadline", 0L)
        }
        // Remaining time is the deadline minus the current server time: a deadline of 1,000,000
        // and a server time of 940,000 give 60,000 ms, a one-minute countdown.
        val spanTime = deadline - AppUtils.getServerTime(AppUtils.getUuApplication(this))
        // Order matters: initView and startCheck dereference the helper that setupHelper creates.
        setupHelper()
        initView()
        startCheck(spanTime)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the camera request launched from onClick with returned data is handled.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE && data != null) {
            val personItemView = personItemView!!
            val carItemView = carItemView!!
            val personBean = personItemView.getBean()
            val carBean = carItemView.getBean()
            // Photos that come back after the deadline are dropped and the screen moves to the
            // expired state.
            if (AppUtils.getServerTime(AppUtils.getUuApplication(this)) > deadline) {
                updateStatus(4, personBean, carBean)
            } else {
                val paths = data.getStringArrayListExtra("PhotoData")
                // The first path is the person photo. With switchType nonzero the second path is
                // the car photo, and fewer than two paths returns early, leaving the status at 0
                // so the user can shoot again.
                if (paths?.isNotEmpty() == true) {
                    personBean?.remoteUrl = paths[0]

                    if (switchType != 0) {
                        if (paths.size < 2) {
                            return
                        }
                        carBean?.remoteUrl = paths[1]
                    }

                    // Status 1 is set before the upload starts, and the whole paths list is
                    // uploaded.
                    updateStatus(1, personBean, carBean)

                    // 开始上传
                    helper!!.upload(orderId, paths)
                }
            }
        }
    }

    override fun onClick(view: View) {
        if (view == commitButton) {
            if (status == 0) {
                // max is 1 for person only or 2 with car; maxPhotoCount is 3 for group-five
                // service types and 2 otherwise. Both are handed to createPhotoCameraWithMax.
                val max = if (switchType != 0) 2 else 1
                val maxPhotoCount = if (!TypeGroupChecker.isGroupFive(serviceType)) {
                    2
                } else {
                    3
                }
                val cameraIntent =
                    IntentRouter.createPhotoCameraWithMax(
                        this@DressCheckActivity,
                        maxPhotoCount, max
                    )
                ActivityLauncher.startActivityForResult(
                    this@DressCheckActivity,
                    cameraIntent,
                    REQUEST_CODE
                )
                return
            }

            // Success and expiry both finish with RESULT_OK.
            if (status == 2 || status == 4) {
                finishWithResult()
                return
            }

            // Retry re-sends the remoteUrl values stored in onActivityResult, and a null url is
            // added to the list as null.
            if (status == 3) {
                val personBean = personItemView?.getBean()
                val carBean = carItemView?.getBean()

                updateStatus(1, personBean, carBean)
                //重新上传
                val images = ArrayList<String?>()
                images.add(personBean?.remoteUrl)
                if (switchType != 0) {
                    images.add(carBean?.remoteUrl)
                }
                //开始上传
                helper?.upload(orderId, images)
            }
        }
    }

    /**
     * Releasing the helper and cancelling the timer stops their callbacks from reaching this
     * activity after it is destroyed.
     */
    override fun onDestroy() {
        helper?.release()
        cancelCountDown()
        super.onDestroy()
    }


    companion object {
        /**
         * Matched in onActivityResult to recognise the camera result.
         */
        const val REQUEST_CODE = 34
    }

    /**
     * Leaves the body empty and never calls super, so the back key does nothing.
     */
    override fun onBackPressed() {
        // 屏蔽返回键
    }
}
