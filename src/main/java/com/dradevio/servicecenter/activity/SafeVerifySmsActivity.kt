/*
 * Runs a two-step check of the stored phone number before opening the modify-phone screen. Step 0
 * takes a phone number, which must equal BaseUserInfoAccessor.getUserExtra(). Step 1 asks for an
 * SMS code sent through SendCodeTask, with a captcha dialog shown when a send fails with one
 * particular error code, and submits it through VerifyCodeTask. The step and whether a code was
 * sent live in fields that drive view visibility and submit enablement, and both are saved and
 * restored across recreation. A successful verification stores the phone and opens the
 * modify-phone screen.
 */
package com.dradevio.servicecenter.activity

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.view.CaptchaDialog
import com.milanix.beltanex.worker.view.PhoneCleanEditText
import com.dradevio.net.base.SendCodeRequest
import com.dradevio.net.base.SendCodeTask
import com.dradevio.net.base.VerifyCodeRequest
import com.dradevio.net.base.VerifyCodeTask
import com.dradevio.servicecenter.R
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.IntentRouter
import com.dradevio.utils.RegexUtils
import finals.AppBar
import finals.view.VerifyChronometer
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/servicecenter/verify_sms")
class SafeVerifySmsActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set to this activity in onCreate before any click can happen. The request tasks and toasts
     * read it.
     */
    private var context: Context? = null

    private var submitView: View? = null

    private var otherVerifyView: View? = null

    private var phoneEditText: PhoneCleanEditText? = null

    private var verifyCodeEditText: EditText? = null

    private var phoneLayout: View? = null

    private var verifyLayout: View? = null

    private var getCodeButton: VerifyChronometer? = null

    private var topTipView: TextView? = null

    private var verifyTextView: TextView? = null

    /**
     * Holds the latest send-code task so that a new request or onDestroy can cancel it first.
     */
    var phoneCheckCall: SendCodeTask? = null

    var verifyCodeCall: VerifyCodeTask? = null

    /**
     * Becomes true only when a send succeeds and is never cleared in this class. Step-1 submission
     * refuses to run until it is true.
     */
    private var isVerifyCodeSent = false

    /**
     * 1 shows the code entry layout. Any other value, including the default 0, shows the phone
     * entry layout.
     */
    private var step = 0

    private var imageCodeDialog: CaptchaDialog? = null

    /**
     * Nulling the reference makes the next showImageCodeDialog build a fresh dialog and listener.
     */
    private fun dismissImageCodeDialog() {
        imageCodeDialog?.dismiss()
        imageCodeDialog = null
    }

    /**
     * The step is stored before updateSubmitState so enablement is judged against the new step.
     * For step 1, submit is then forced off and stays disabled until the code field's next text
     * change re-evaluates it.
     */
    private fun showStep(step: Int) {
        this.step = step
        updateSubmitState()
        if (step == 1) {
            verifyTextView?.setText("短信用不了？")
            phoneLayout!!.visibility = View.GONE
            verifyLayout!!.visibility = View.VISIBLE
            submitView!!.isEnabled = false
        } else {
            verifyTextView?.setText("记不清了？")
            phoneLayout!!.visibility = View.VISIBLE
            verifyLayout!!.visibility = View.GONE
        }
    }

    /**
     * The dialog and its submit listener are created once and reused until dismissImageCodeDialog
     * clears them. Each call reloads the captcha for the given phone before showing it.
     */
    private fun showImageCodeDialog(phone: String?) {
        if (imageCodeDialog == null) {
            imageCodeDialog = CaptchaDialog(this)
            imageCodeDialog?.setOnCaptchaSubmitListener(object : CaptchaDialog.OnCaptchaSubmitListener {

                override fun onSubmit(code: String?) {
                    // Reads the phone from the field again rather than using the parameter. It
                    // resends with the entered captcha in place of the empty string that the plain
                    // get-code click uses.
                    val phone = phoneEditText!!.phone
                    requestSmsCode(SendCodeRequest(23, phone, code))
                }
            })
        }
        imageCodeDialog?.loadCaptcha(phone)
        imageCodeDialog?.show()
    }

    /**
     * Only the running branch marks the code as sent. Stopping the countdown leaves
     * isVerifyCodeSent as it was.
     */
    private fun setCountdownRunning(running: Boolean) {
        if (running) {
            isVerifyCodeSent = true
            getCodeButton!!.startCountdown(60)
        } else {
            getCodeButton!!.stopCountdown()
        }
    }

    private fun initViews() {
        val builder = StringBuilder(BaseUserInfoAccessor.getUserExtra())
        // For an 11-character value such as 13812345678, indices 3 to 9 are replaced, giving 138
        // **** ***8. A value shorter than 3 characters makes replace throw, which is caught, so
        // the title shows the unmasked text.
        try {
            // Mask the middle digits of the phone number
            builder.replace(3, 10, " **** ***")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val appBar = findViewById<AppBar>(R.id.app_bar)
        appBar.setTitle(builder)
        appBar.setOnHeadViewClickListener(object : AppBar.OnHeadViewClickListener {

            override fun onHeadViewClick(index: Int, v: View?) {
                when (index) {
                    0 -> finish()
                    else -> {
                    }
                }
            }
        })
        phoneLayout = findViewById(R.id.ll_phone)
        verifyLayout = findViewById(R.id.ll_verify)
        topTipView = findViewById(R.id.tv_top_tip)
        topTipView!!.text = uuApplication.verifyTip.topTip
        verifyTextView = findViewById(R.id.tv_verify_text)
        otherVerifyView = findViewById(R.id.tv_other_verify)
        otherVerifyView?.setOnClickListener(this)
        // Both listeners only re-evaluate submit enablement, one for each step's input.
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                updateSubmitState()
            }
        }
        val phoneChangedListener = object : PhoneCleanEditText.PhoneChangedListener {
            override fun onPhoneChanged(phone: String?) {
                updateSubmitState()
            }
        }
        phoneEditText = findViewById(R.id.et_phone)
        phoneEditText!!.setPhoneChangedListener(phoneChangedListener)
        verifyCodeEditText = findViewById(R.id.et_verify)
        verifyCodeEditText!!.addTextChangedListener(textWatcher)
        submitView = findViewById(R.id.tv_submit)
        submitView?.setOnClickListener(this)
        getCodeButton = findViewById(R.id.btn_getcode)
        getCodeButton!!.setOnClickListener(this)
    }

    /**
     * Cancels any in-flight send first so that only the newest request's result drives the
     * countdown and dialog.
     */
    private fun requestSmsCode(request: SendCodeRequest) {
        cancelSendCodeRequest()
        phoneCheckCall = SendCodeTask(context)
        phoneCheckCall?.enqueue(request) { result ->
            if (result.isValid) {
                setCountdownRunning(true)
                dismissImageCodeDialog()
            } else {
                AppUtils.showToast(context, result.message)
                setCountdownRunning(false)
                // Only this error code brings up the captcha, and other failures just show the
                // message. The captcha submit calls back into this method, so a failed send can
                // lead to another captcha round.
                if (result.errorCode == -10026) {
                    showImageCodeDialog(request.receivePhone)
                }
            }
        }
    }

    /**
     * On success the verified phone is written as the user's phone before the modify-phone screen
     * opens with argument 1. This screen then finishes, so back does not return to it.
     */
    private fun submitVerifyCode(phone: String, wayId: Int, code: String) {
        cancelVerifyCodeRequest()
        verifyCodeCall = VerifyCodeTask(context)
        verifyCodeCall?.enqueue(VerifyCodeRequest(phone, wayId, code)) { result ->
            if (result.isValid) {
                BaseUserInfoAccessor.setUserPhone(phone)
                ActivityLauncher.startActivity(this, IntentRouter.createModifyPhone(context, 1))
                finish()
            } else {
                AppUtils.showToast(context, result.message)
            }
        }
    }

    private fun cancelSendCodeRequest() {
        phoneCheckCall?.cancel()
    }

    private fun cancelVerifyCodeRequest() {
        verifyCodeCall?.cancel()
    }

    /**
     * Step 1 needs a trimmed code of at least 4 characters, so "  123 " trims to 123 and keeps
     * submit disabled. Step 0 needs a non-empty phone that RegexUtils.isMobilePhone accepts.
     */
    private fun updateSubmitState() {
        if (step == 1) {
            val smsCode = verifyCodeEditText?.let { it.text.toString().trim() }
            submitView?.isEnabled = !TextUtils.isEmpty(smsCode) && smsCode!!.length >= 4
        } else {
            val phone = phoneEditText?.phone
            submitView?.isEnabled = if (TextUtils.isEmpty(phone)) false else RegexUtils.isMobilePhone(phone)
        }
    }

    /**
     * Checks run in order: empty, then format, then equality with the stored getUserExtra() value.
     * The first failure shows its toast and returns false.
     */
    private fun validatePhoneInput(): Boolean {
        val phone = phoneEditText!!.phone
        if (TextUtils.isEmpty(phone)) {
            AppUtils.showToast(context, "验证手机号不能为空")
            return false
        } else if (!RegexUtils.isMobilePhone(phone)) {
            AppUtils.showToast(context, "请输入正确的手机号")
            return false
        } else if (phone != BaseUserInfoAccessor.getUserExtra()) {
            AppUtils.showToast(context, "输入手机号错误")
            return false
        }
        return true
    }

    override fun onClick(v: View) {
        when (v) {
            submitView -> {
                AnalyticsHelper.trackEvent(this@SafeVerifySmsActivity, 30, 186)
                // In step 1 the checks run in order. A code must have been sent,
                // AppUtils.isSupportedDevice must pass (a failure shows the no-network string),
                // and the code must be non-empty. A null phone is sent as an empty string.
                if (step == 1) {
                    val phone = phoneEditText?.phone
                    val verifyCode = verifyCodeEditText!!.text.toString().trim()
                    if (isVerifyCodeSent) {
                        if (AppUtils.isSupportedDevice(context)) {
                            if (!TextUtils.isEmpty(verifyCode)) {
                                submitVerifyCode(phone ?: "", 23, verifyCode)
                            } else {
                                AppUtils.showToast(context, "请输入验证码")
                            }
                        } else {
                            AppUtils.showToast(context, context!!.resources.getString(R.string.app_nonetwork))
                        }
                    } else {
                        AppUtils.showToast(context, "请先获取验证码")
                    }
                    return
                }
                // In step 0 a valid, matching phone only moves the screen to step 1. No code is
                // sent until the get-code button is pressed.
                if (validatePhoneInput()) {
                    showStep(1)
                }
            }
            getCodeButton -> {
                AnalyticsHelper.trackEvent(this@SafeVerifySmsActivity, 30, 185)
                if (!AppUtils.isSupportedDevice(context)) {
                    AppUtils.showToast(context, context!!.resources.getString(R.string.app_nonetwork))
                    return
                }
                // Disabled before the request is queued. Nothing in this class calls
                // setEnabled(true) on it.
                getCodeButton!!.setEnabled(false)
                val phone = phoneEditText!!.phone
                requestSmsCode(SendCodeRequest(23, phone, ""))
            }
            otherVerifyView -> {
                AnalyticsHelper.trackEvent(this, 30, 187)
                finish()
            }
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_safe_verify_sms)
        // Restores the step and the sent flag before initViews and showStep, so a recreated screen
        // reopens on the same step. The keys must match those written in onSaveInstanceState.
        savedInstanceState?.let {
            step = it.getInt("step", 0)
            isVerifyCodeSent = it.getBoolean("isVerifyCodeSend", false)
        }
        // context is set before initViews. showStep comes last because it dereferences, with !!,
        // the views that initViews looked up.
        context = this
        initViews()
        showStep(step)
    }

    /**
     * Cancels both tasks and dismisses the captcha before the base teardown runs.
     */
    override fun onDestroy() {
        cancelSendCodeRequest()
        cancelVerifyCodeRequest()
        dismissImageCodeDialog()
        super.onDestroy()
    }

    /**
     * Saves only the step and the sent flag. No input text goes into this bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("step", step)
        outState.putBoolean("isVerifyCodeSend", isVerifyCodeSent)
        super.onSaveInstanceState(outState)
    }
}
