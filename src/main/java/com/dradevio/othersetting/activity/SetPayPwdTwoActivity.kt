/*
 * Runs the second step, in which a six-digit pay password is typed twice on an on-screen keypad
 * and then submitted with the request object built in step one. Taps on the number buttons append
 * digits to the PasswordView. When it is full, the first entry is stored and the view is cleared
 * for confirmation, and a later full entry is compared with the first. The confirm view sends a
 * PayPasswordTask request; on success the user rank is set to 1 and RESULT_OK is returned.
 */
package com.dradevio.othersetting.activity

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.req.PayPasswordReq
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.net.driver.PayPasswordRequest
import com.dradevio.net.driver.PayPasswordTask
import com.dradevio.othersetting.R
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.view.common.PasswordView
import finals.AppBar
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 设置/修改支付密码 第二步：输入支付密码 + 确认支付密码
 */
@Route(path = "/othersetting/set_pay_pwd_two")
class SetPayPwdTwoActivity : BaseActivity(), View.OnClickListener {
    var context: Context? = null

    var appBar: AppBar? = null
    var descView: TextView? = null
    var passwordView: PasswordView? = null
    var sureView: TextView? = null
    var delView: View? = null
    /**
     * Index i holds the button for digit i, because it is filled from numberIds in order;
     * indexOfNumberButton depends on this alignment.
     */
    var numberButtons: Array<View?>? = null

    // 公共请求参数及状态
    var payReq: PayPasswordReq? = null
    /**
     * Stays false until the first full entry and is never reset, so every later full entry is
     * treated as a confirmation.
     */
    var firstInputDone: Boolean = false
    var requestTask: PayPasswordTask? = null
    var firstPassword: String = ""
    /**
     * Set only after a full confirmation that matches firstPassword, and reset to "" on a
     * mismatch; submitPassword refuses to send while it is empty.
     */
    var secondPassword: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_pay_pwd_two)
        context = this
        initView()
        initData()
    }

    override fun onDestroy() {
        cancelRequest()
        super.onDestroy()
    }

    private fun initView() {
        appBar = findViewById(R.id.app_bar)
        appBar!!.setTitle("设置支付密码")
        appBar!!.setOnHeadViewClickListener(object : AppBar.OnHeadViewClickListener {
            override fun onHeadViewClick(id: Int, view: View?) {
                if (id == 0) {
                    finish()
                }
            }
        })
        descView = findViewById(R.id.password_pay_desc)
        passwordView = findViewById(R.id.passview)
        // Six digits marks an entry as complete in onClick.
        passwordView!!.passTextLength = 6
        delView = findViewById(R.id.del)
        delView?.setOnClickListener(this)
        // The ids are listed from num0 to num9, so an array index equals the digit that button
        // enters.
        val numberIds = intArrayOf(
            R.id.num0, R.id.num1, R.id.num2,
            R.id.num3, R.id.num4, R.id.num5,
            R.id.num6, R.id.num7, R.id.num8,
            R.id.num9
        )
        numberButtons = arrayOfNulls(numberIds.size)
        for (i in numberIds.indices) {
            numberButtons!![i] = findViewById(numberIds[i])
            numberButtons!![i]?.setOnClickListener(this)
        }
        sureView = findViewById(R.id.txt_sure)
        sureView!!.setOnClickListener(this)
    }

    private fun initData() {
        val intent = getIntent()
        val extras = intent.extras
        if (extras != null) {
            // Holds the request built by step one; submitPassword later writes the confirmed
            // password into it before sending.
            payReq = extras.getParcelable<PayPasswordReq?>("PayPasswordReq")
            val type = extras.getInt("Type", 0)
            if (type == 1) appBar?.setTitle("修改支付密码")
            else {
                if (BaseUserInfoAccessor.getUserRank() == 1) appBar?.setTitle("重置支付密码")
                else appBar?.setTitle("设置支付密码")
            }
        }
    }

    override fun onClick(v: View) {
        val buttonPosition = indexOfNumberButton(v)
        if (buttonPosition != -1) {
            // The button's index is appended as text; for example, the num7 button at index 7
            // appends "7".
            passwordView?.addPassText("" + buttonPosition)
            if (passwordView!!.passTextCount >= passwordView!!.passTextLength) {
                if (!firstInputDone) {
                    firstInputDone = true
                    // The first entry is kept, the prompt changes, the confirm view appears, and
                    // the view is cleared for the second entry.
                    firstPassword = passwordView!!.passText
                    descView?.text = "请再次输入以确认"
                    sureView?.visibility = View.VISIBLE
                    passwordView?.clearPassText()
                } else {
                    secondPassword = passwordView!!.passText
                    // For example, 123456 followed by 123457 shows a toast and clears only the
                    // second attempt, so the first password still stands and only the confirmation
                    // is typed again.
                    if (secondPassword != firstPassword) {
                        AppUtils.showToast(context, "两次输入密码不一致")
                        secondPassword = ""
                        passwordView?.clearPassText()
                        return
                    }
                }
            }
        } else {
            // Views that are not number buttons are dispatched by id; any other id does nothing.
            when (v.getId()) {
                R.id.del -> passwordView?.deletePassText()
                R.id.txt_sure -> submitPassword()
            }
        }
    }

    /**
     * Linear identity search over the ten buttons; returns -1 for any other view, such as del or
     * txt_sure.
     */
    fun indexOfNumberButton(view: View): Int {
        for (i in numberButtons!!.indices) {
            if (view === numberButtons!![i]) {
                return i
            }
        }
        return -1
    }

    fun submitPassword() {
        // Both the current view text and a confirmed secondPassword must be non-empty. Tapping
        // confirm before a matching second entry only shows a toast.
        if (TextUtils.isEmpty(passwordView!!.passText)
            || TextUtils.isEmpty(secondPassword)) {
            AppUtils.showToast(context, "请输入确认密码")
            return
        }

        cancelRequest()
        // The confirmed password is stored in payReq.oldPassword before the request is wrapped and
        // sent.
        this.payReq!!.oldPassword = secondPassword
        this.requestTask = PayPasswordTask(this)
        this.requestTask?.enqueue(PayPasswordRequest(payReq!!)) { responseData ->
            if (responseData.isValid) {
                // Rank 1 is the value step one checks when choosing the reset title.
                BaseUserInfoAccessor.setUserRank(1)
                AppUtils.showToast(context, "密码重置成功")
                finishWithSuccess()
            } else {
                // On failure the server's message is shown, and the screen stays open for another
                // attempt.
                AppUtils.showToast(context, responseData.message)
            }
        }
    }

    /** 修改密码成功，回传结果并关闭流程 */
    fun finishWithSuccess() {
        setResult(RESULT_OK)
        finish()
    }

    private fun cancelRequest() {
        if (this.requestTask != null) {
            this.requestTask!!.cancel()
        }
    }
}
