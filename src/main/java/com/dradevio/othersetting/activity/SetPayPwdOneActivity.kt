/*
 * Runs the first step of setting, changing or resetting the pay password by checking a phone
 * number, an SMS verify code and the account's login password. One shared text watcher keeps the
 * next button enabled only while all three inputs are non-blank; on click, the three validity
 * getters run in order, and the first one that fails shows a toast and stops the step. Tapping the
 * countdown view sends a code through SendCodeTask, and an error code of -10026 opens a
 * CaptchaDialog whose submitted code sends the request again. When the second step reports
 * RESULT_OK, this screen passes RESULT_OK to its own caller and closes.
 */
package com.dradevio.othersetting.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.req.PayPasswordReq
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.view.CaptchaDialog
import com.dradevio.net.base.SendCodeRequest
import com.dradevio.net.base.SendCodeTask
import com.dradevio.othersetting.R
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import com.dradevio.util.StringUtils
import com.dradevio.utils.RegexUtils
import finals.AppBar
import finals.view.VerifyChronometer
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 设置/修改支付密码 第一步：验证手机号 + 登录密码 + 验证码
 */
@Route(path = "/othersetting/set_pay_pwd_one")
class SetPayPwdOneActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set to this in onCreate and used only as the toast context.
     */
    private var context: Context? = null
    private var appBar: AppBar? = null
    private var phoneInput: EditText? = null
    private var verifyCodeInput: EditText? = null
    private var verifyTimer: VerifyChronometer? = null
    private var loginPasswordInput: EditText? = null
    private var nextButton: View? = null

    /**
     * Filled from BaseUserInfoAccessor.getUserExtra() in initData. Send-code requests use this
     * stored value, not the current text of phoneInput.
     */
    var phoneNumber: String? = null
    /**
     * The stored login password, which the typed password must equal exactly in isPasswordValid.
     */
    var loginPassword: String = ""
    /**
     * Read from the "Type" extra, defaulting to 0. It chooses the title and is handed to
     * IntentRouter when building the step-two intent.
     */
    private var type = 0

    /**
     * Holds at most one pending send-code task. sendVerifyCode cancels the old task before
     * replacing it, and onDestroy cancels whatever is left.
     */
    var requestTask: SendCodeTask? = null
    /**
     * Created the first time a -10026 error arrives and reused after that. dismissDialog sets it
     * back to null, so a later failure builds a new dialog.
     */
    private var dialog: CaptchaDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_pay_pwd_one)
        context = this
        setupWindow()
        initView()
        initData()
    }

    /**
     * Stops any pending send-code request and closes the captcha dialog before the activity is
     * torn down.
     */
    override fun onDestroy() {
        cancelRequest()
        dismissDialog()
        super.onDestroy()
    }

    /** 窗口铺满屏幕并设置切换动画 */
    private fun setupWindow() {
        window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setWindowAnimations(R.anim.activity_alpha_action_in)
        }
    }

    private fun initView() {
        appBar = findViewById(R.id.app_bar)
        appBar?.setOnHeadViewClickListener(object : AppBar.OnHeadViewClickListener {
            override fun onHeadViewClick(id: Int, view: View?) {
                // Only a head-view id of 0 closes the screen, without setting a result; other ids
                // are ignored.
                if (id == 0) {
                    finish()
                }
            }
        })
        phoneInput = findViewById(R.id.phone_number)
        // All three inputs share one watcher, so editing any of them recomputes the next button
        // state.
        phoneInput!!.addTextChangedListener(textWatcher)
        verifyCodeInput = findViewById(R.id.verificode)
        verifyCodeInput!!.addTextChangedListener(textWatcher)
        verifyTimer = findViewById(R.id.chronometer_message)
        loginPasswordInput = findViewById(R.id.login_password)
        loginPasswordInput!!.addTextChangedListener(textWatcher)
        nextButton = findViewById(R.id.btn_next_step)
        appBar?.setTitle("设置支付密码")
        nextButton?.setOnClickListener(this)
        bindVerifyListener()
    }

    private fun initData() {
        val intent = getIntent()
        // Title choice: type 1 gives the change title. Otherwise a user rank of 1 gives the reset
        // title, and anything else gives the set title. For example, type 0 with rank 1 shows the
        // reset title.
        type = intent.getIntExtra("Type", 0)
        if (type == 1) appBar?.setTitle("修改支付密码")
        else {
            if (BaseUserInfoAccessor.getUserRank() == 1) appBar?.setTitle("重置支付密码")
            else appBar?.setTitle("设置支付密码")
        }

        // Calling setText fires the shared watcher, so the button state is updated once the phone
        // is prefilled.
        phoneNumber = BaseUserInfoAccessor.getUserExtra()
        loginPassword = BaseUserInfoAccessor.getPassword()
        phoneInput?.setText(phoneNumber)
    }

    private fun bindVerifyListener() {
        verifyTimer?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Views are matched by identity against the stored fields, not by id.
        if (v === verifyTimer) {
            if (!isPhoneValid) {
                return
            }
            // The countdown view is disabled before sending; updateTimer later either starts or
            // resets the countdown depending on the response.
            verifyTimer!!.isEnabled = false
            // The third argument is empty on a first send. A resend from the captcha dialog passes
            // the captcha code in this position.
            val request = SendCodeRequest(15, phoneNumber ?: "", "")
            sendVerifyCode(request)
        } else if (v === nextButton) {
            // Checks run as phone, then verify code, then login password, so only the first
            // failure's toast is shown.
            if (!isPhoneValid) {
                return
            }
            if (!isVerifyCodeValid) {
                return
            }
            if (!isPasswordValid) {
                return
            }
            // The request is only built here and is not sent. It carries the typed code and login
            // password to step two under the "PayPasswordReq" extra.
            val request = PayPasswordReq("2", "",
                verifyCodeInput!!.text.toString(),
                loginPasswordInput!!.text.toString(),
                "")
            val nextIntent = IntentRouter.createSetPayPwdTwo(this, type)
            nextIntent.putExtra("PayPasswordReq", request)
            // Started with REQUEST_CODE so that onActivityResult can tell step two's result apart
            // from others.
            ActivityLauncher.startActivityForResult(this, nextIntent, REQUEST_CODE)
        }
    }

    var textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {
            updateNextButtonState()
        }
    }

    /**
     * Trimming means input made only of spaces counts as empty; for example, "  " in any field
     * keeps the button disabled.
     */
    private fun updateNextButtonState() {
        nextButton!!.isEnabled = (!TextUtils.isEmpty(phoneInput!!.text.toString().trim())
                && !TextUtils.isEmpty(loginPasswordInput!!.text.toString().trim())
                && !TextUtils.isEmpty(verifyCodeInput!!.text.toString().trim()))
    }

    private val isVerifyCodeValid: Boolean
        /**
         * 校验验证码是否为空
         */
        private get() {
            // The text is counted as empty when replacing " " with "" leaves nothing, so a code of
            // "   " shows the empty-code toast.
            if (verifyCodeInput!!.text == null
                || ("" == StringUtils.replaceRegex(verifyCodeInput!!.text.toString(), " ", ""))) {
                AppUtils.showToast(context, "验证码不能为空")
                return false
            }
            return true
        }

    private val isPasswordValid: Boolean
        /**
         * 校验输入的登录密码是否正确
         */
        private get() {
            // The phone field must be non-empty before the password is checked. The comparison is
            // exact and does not trim, so "abc " does not match "abc".
            if (phoneInput != null && !TextUtils.isEmpty(phoneInput!!.text.toString())) {
                if (loginPassword != loginPasswordInput!!.text.toString()) {
                    AppUtils.showToast(context, "请输入正确的登录密码")
                    return false
                }
                return true
            }
            AppUtils.showToast(context, "手机号不能为空")
            return false
        }

    /**
     * 判断手机号是否正确
     */
    private val isPhoneValid: Boolean
        get() {
            // Spaces are stripped before the mobile-number check, so "138 0000 0000" is checked as
            // "13800000000". Only the input field is validated here.
            if (phoneInput != null && !TextUtils.isEmpty(phoneInput!!.text.toString())) {
                if (!RegexUtils.isMobilePhone(
                        StringUtils.replaceRegex(phoneInput!!.text.toString(), " ", ""))) {
                    AppUtils.showToast(context, "请输入正确的手机号")
                    return false
                }
                return true
            }
            AppUtils.showToast(context, "手机号不能为空")
            return false
        }

    /**
     * Each call cancels the previous task and creates a fresh one. On success it starts the
     * countdown and closes the captcha dialog; on failure it resets the countdown, and only error
     * code -10026 shows the captcha.
     */
    private fun sendVerifyCode(request: SendCodeRequest) {
        cancelRequest()
        this.requestTask = SendCodeTask(this)
        this.requestTask?.enqueue(request) { responseData ->
            if (responseData.isValid) {
                updateTimer(true)
                dismissDialog()
            } else {
                updateTimer(false)
                if (responseData.errorCode == -10026) {
                    showPayDialog(request.receivePhone)
                }
            }
        }
    }

    /**
     * 取消请求
     */
    private fun cancelRequest() {
        if (this.requestTask != null) {
            this.requestTask!!.cancel()
        }
    }

    private fun dismissDialog() {
        if (this.dialog != null) {
            this.dialog!!.dismiss()
            this.dialog = null
        }
    }

    /**
     * The submit listener is attached once, when the dialog is created. Each later display reloads
     * the captcha for receivePhone, and a submission goes back through sendVerifyCode with the
     * entered code.
     */
    private fun showPayDialog(receivePhone: String?) {
        if (this.dialog == null) {
            this.dialog = CaptchaDialog(this)
            this.dialog!!.setOnCaptchaSubmitListener(object : CaptchaDialog.OnCaptchaSubmitListener {
                override fun onSubmit(code: String?) {
                    val request = SendCodeRequest(15, phoneNumber ?: "", code)
                    sendVerifyCode(request)
                }
            })
        }
        this.dialog?.run {
            loadCaptcha(receivePhone)
            show()
        }
    }

    fun updateTimer(bStatus: Boolean) {
        if (bStatus) {
            // The countdown starts from 60 only after the server accepts the send.
            verifyTimer?.startCountdown(60)
        } else {
            verifyTimer?.resetCountdown()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from step two closes this screen with RESULT_OK. A cancel or any other
        // result leaves the user here to try again.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }

    companion object {
        const val REQUEST_CODE = 2
    }
}
