/*
 * Lets the user replace the account phone number after SMS verification. A send-code request goes
 * out only after checkPhoneInput passes. Its success starts a 60-second countdown and sets
 * isVerifyCodeSend, while a -10026 failure opens a captcha dialog that resends with the captcha.
 * Submitting needs that flag, a non-empty code and a supported device, then sends a
 * PhoneCodeRequest whose success stores the phone, refreshes user info, opens the success screen
 * and finishes. The flag survives recreation through the saved instance state, and onDestroy
 * cancels both requests and closes the dialog.
 */
package com.dradevio.servicecenter.activity

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.view.CaptchaDialog
import com.milanix.beltanex.worker.view.PhoneCleanEditText
import com.dradevio.net.base.SendCodeRequest
import com.dradevio.net.base.SendCodeTask
import com.dradevio.net.driver.DriverListTask
import com.dradevio.net.driver.PhoneCodeRequest
import com.dradevio.servicecenter.R
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.unicorn.UnicornHelper
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.IntentRouter
import com.dradevio.utils.RegexUtils
import finals.AppBar
import finals.view.VerifyChronometer
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/servicecenter/modify_phone")
class ModifyPhoneNumActivity : BaseActivity(), View.OnClickListener {

    private var context: Context? = null
    private var submitView: View? = null
    private var codeButton: VerifyChronometer? = null
    private var phoneInput: PhoneCleanEditText? = null
    private var codeInput: EditText? = null
    /**
     * Set once a code request succeeds and never cleared here; the submit button refuses to
     * proceed while it is false.
     */
    private var isVerifyCodeSend = false
    /**
     * Taken from the "VerificationMode" intent extra (0 when absent) and passed unchanged to the
     * phone-change request.
     */
    private var verificationMode = 0
    var sendCodeRequest: SendCodeTask? = null
    private var captchaDialog: CaptchaDialog? = null
    var changePhoneRequest: DriverListTask? = null

    private fun dismissCaptchaDialog() {
        captchaDialog?.dismiss()
        captchaDialog = null
    }

    /**
     * Asks the application to reload user info, then reports the phone change through
     * UnicornHelper with both arguments null.
     */
    private fun refreshUserInfo() {
        val app = AppUtils.getUuApplication(this)
        app.refreshUserInfo()
        notifyPhoneChanged()
    }

    private fun notifyPhoneChanged() {
        UnicornHelper(this).sendPhoneChange(null, null)
    }

    /**
     * The dialog is built once and reused, and every call reloads the captcha for receivePhone
     * before showing it. Its submit resends a type 20 code request with the typed captcha, using
     * the phone currently in phoneInput rather than receivePhone.
     */
    private fun showCaptchaDialog(receivePhone: String?) {
        if (captchaDialog == null) {
            captchaDialog = CaptchaDialog(this).apply {
                setOnCaptchaSubmitListener(object : CaptchaDialog.OnCaptchaSubmitListener {
                    override fun onSubmit(captcha: String?) {
                        val requestCaptcha = captcha
                        val phone = phoneInput!!.phone
                        val request = SendCodeRequest(20, phone, requestCaptcha)
                        requestSendCode(request)
                    }
                })
            }
        }
        captchaDialog?.apply {
            loadCaptcha(receivePhone)
            show()
        }
    }

    /**
     * Starting marks the code as sent and counts 60 down on the code button; stopping halts the
     * countdown but leaves isVerifyCodeSend as it was.
     */
    private fun updateCountdown(start: Boolean) {
        if (start) {
            isVerifyCodeSend = true
            codeButton?.startCountdown(60)
        } else {
            codeButton?.stopCountdown()
        }
    }

    private fun initViews() {
        val appBar = findViewById<AppBar>(R.id.app_bar)
        appBar.setTitle("修改手机号")
        appBar.setOnHeadViewClickListener(object : AppBar.OnHeadViewClickListener {
            override fun onHeadViewClick(buttonType: Int, view: View?) {
                if (buttonType == 0) {
                    finish()
                }
            }
        })

        // Submit starts disabled; the two listeners below re-evaluate it on every phone or code
        // edit through updateSubmitEnabled.
        submitView = findViewById<View>(R.id.tv_submit)
        submitView?.setOnClickListener(this)
        submitView?.setEnabled(false)
        codeButton = findViewById<VerifyChronometer?>(R.id.btn_getcode)
            ?.apply { setOnClickListener(this@ModifyPhoneNumActivity) }

        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                updateSubmitEnabled()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        }
        val listener = object : PhoneCleanEditText.PhoneChangedListener {
            override fun onPhoneChanged(phone: String?) {
                updateSubmitEnabled()
            }
        }
        phoneInput = findViewById<PhoneCleanEditText>(R.id.et_phonenum).apply {
            setPhoneChangedListener(listener)
        }
        codeInput = findViewById<EditText>(R.id.et_verify).apply {
            addTextChangedListener(watcher)
        }
    }

    /**
     * Cancels any pending send-code task before starting the next. On success the countdown starts
     * and an open captcha dialog is dismissed and dropped. On failure the message is shown and the
     * countdown stopped.
     */
    private fun requestSendCode(request: SendCodeRequest) {
        cancelSendCodeRequest()
        sendCodeRequest = SendCodeTask(context).also { task ->
            task.enqueue(request) { response ->
                if (response.isValid()) {
                    updateCountdown(true)
                    dismissCaptchaDialog()
                } else {
                    AppUtils.showToast(context, response.getMessage())
                    updateCountdown(false)
                    // The server asks for a captcha before sending the code
                    if (response.getCode() == -10026) {
                        showCaptchaDialog(request.receivePhone)
                    }
                }
            }
        }
    }

    /**
     * Stores the new phone locally only after the server accepts it, then refreshes user info,
     * launches the success screen with the phone and finishes this one. A failure only shows the
     * server message and keeps the screen open for another try.
     */
    private fun submitPhoneChange(
        phone: String,
        codeType: Int,
        verifyCode: String,
        verificationMode: Int
    ) {
        cancelPhoneChangeRequest()
        changePhoneRequest = DriverListTask(context)
        val request = PhoneCodeRequest(phone, codeType, verifyCode, verificationMode)
        changePhoneRequest?.enqueue(request) { response ->
            if (response.isValid()) {
                BaseUserInfoAccessor.setUserPhone(phone)
                refreshUserInfo()
                ActivityLauncher.startActivity(
                    this@ModifyPhoneNumActivity,
                    IntentRouter.createModifySuccess(context, phone)
                )
                finish()
            } else {
                AppUtils.showToast(context, response.getMessage())
            }
        }
    }

    private fun cancelSendCodeRequest() {
        sendCodeRequest?.cancel()
    }

    private fun cancelPhoneChangeRequest() {
        changePhoneRequest?.cancel()
    }

    /**
     * Enables submit only for a non-empty phone that passes RegexUtils.isMobilePhone and a code of
     * at least 4 characters after trimming characters up to space. For example, " 1234 " trims to
     * length 4 and enables it, while "123" does not. Whether a code was sent is not checked here.
     */
    private fun updateSubmitEnabled() {
        val phone = phoneInput?.phone
        val code = codeInput?.text?.toString().orEmpty().trim { it <= ' ' }
        val enabled =
            !phone.isNullOrEmpty() && code.isNotEmpty() && RegexUtils.isMobilePhone(phone) && code.length >= 4
        submitView?.isEnabled = enabled
    }

    /**
     * Validation for the code button, with a toast on the first failure: the phone must be
     * non-empty, pass isMobilePhone and differ from BaseUserInfoAccessor.getUserExtra().
     */
    private fun checkPhoneInput(): Boolean {
        val phone = phoneInput!!.phone
        if (phone.isNullOrEmpty()) {
            AppUtils.showToast(context, "验证手机号不能为空")
            return false
        }
        if (!RegexUtils.isMobilePhone(phone)) {
            AppUtils.showToast(context, "请输入正确的手机号")
            return false
        }
        if (phone == BaseUserInfoAccessor.getUserExtra()) {
            AppUtils.showToast(context, "输入的手机号与原手机号相同")
            return false
        }
        return true
    }

    override fun onClick(view: View) {
        if (view == submitView) {
            AnalyticsHelper.trackEvent(context, 32, 191)
            val phone = phoneInput!!.phone
            val code = codeInput!!.text.toString().trim { it <= ' ' }
            // Checks run in order and only the first failing one shows a toast; a valid code typed
            // before any successful send is still refused.
            if (!isVerifyCodeSend) {
                AppUtils.showToast(context, "请先获取验证码")
            } else if (!AppUtils.isSupportedDevice(context)) {
                AppUtils.showToast(context, context!!.resources.getString(R.string.app_nonetwork))
            } else if (!code.isNotEmpty()) {
                AppUtils.showToast(context, "请输入验证码")
            } else {
                submitPhoneChange(phone, 20, code, verificationMode)
            }
        } else if (view == codeButton) {
            AnalyticsHelper.trackEvent(context, 32, 190)
            if (checkPhoneInput()) {
                if (!AppUtils.isSupportedDevice(context)) {
                    AppUtils.showToast(context, context!!.resources.getString(R.string.app_nonetwork))
                    return
                }
                // Disabling the button before the request stops further taps from firing another
                // send while the call runs.
                codeButton?.isEnabled = false
                val phone = phoneInput!!.phone
                // The first attempt sends an empty captcha; a captcha is supplied only after the
                // server answers -10026.
                val request = SendCodeRequest(20, phone, "")
                requestSendCode(request)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_phonenum)
        // Restores the sent flag so a recreated screen still allows submitting a code received
        // before recreation.
        if (savedInstanceState != null) {
            isVerifyCodeSend = savedInstanceState.getBoolean("isVerifyCodeSend", false)
        }
        // context must be set before initViews, because the request and toast helpers reached from
        // the listeners use it.
        context = this
        verificationMode = intent.getIntExtra("VerificationMode", 0)
        initViews()
    }

    override fun onDestroy() {
        cancelSendCodeRequest()
        cancelPhoneChangeRequest()
        dismissCaptchaDialog()
        super.onDestroy()
    }

    /**
     * Stored under the same key onCreate reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("isVerifyCodeSend", isVerifyCodeSend)
        super.onSaveInstanceState(outState)
    }
}
