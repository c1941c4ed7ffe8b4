/*
 * Verifies a phone number with an SMS code and then opens the modify-password screen. The phone
 * field may be filled from the "phone" extra. Tapping the chronometer checks the phone and sends a
 * code request; when the response has a particular error code, a captcha dialog appears, and
 * submitting it sends the request again with the captcha. Tapping confirm checks both fields and
 * sends a verify request; on success the phone is stored, modify-password opens with the phone and
 * code, and this screen finishes. Each new request cancels the previous one of its kind, and
 * onDestroy cancels both and closes the dialog.
 */
package com.milanix.beltanex.worker.activity

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.view.CaptchaDialog
import com.milanix.beltanex.worker.view.PhoneCleanEditText
import com.dradevio.main.login.R
import com.dradevio.net.base.SendCodeRequest
import com.dradevio.net.base.SendCodeTask
import com.dradevio.net.base.VerifyCodeRequest
import com.dradevio.net.base.VerifyCodeTask
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.IntentRouter
import com.dradevio.utils.RegexUtils
import finals.view.VerifyChronometer
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 验证手机号
 *
 */
@Route(path = "/login/verify_phone")
class VerifyPhoneActivity : BaseActivity(), View.OnClickListener {

    private var ivBack: ImageView? = null
    private var editPhone: PhoneCleanEditText? = null
    private var editCode: EditText? = null
    private var chronometer: VerifyChronometer? = null
    private var btnSure: Button? = null
    /**
     * Set to this in onCreate and used as the context for toasts.
     */
    private var context: Context? = null

    /**
     * Held so that sendCode and verifyCode can cancel the previous task before starting a new one,
     * keeping at most one of each kind.
     */
    var verifyCodeTask: VerifyCodeTask? = null
    var sendCodeTask: SendCodeTask? = null

    private var captchaDialog: CaptchaDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_phone)
        context = this
        initView()
        fillPhoneFromIntent(savedInstanceState)
    }

    private fun initView() {
        ivBack = findViewById(R.id.iv_back)
        editPhone = findViewById(R.id.edit_phone)
        editCode = findViewById<View>(R.id.edit_code) as EditText
        chronometer = findViewById(R.id.chronometer)
        btnSure = findViewById<View>(R.id.btn_sure) as Button
        ivBack?.setOnClickListener(this)
        btnSure!!.setOnClickListener(this)
        chronometer?.setOnClickListener(this)
        editPhone?.addTextChangedListener(textWatcher)
        editCode!!.addTextChangedListener(textWatcher)
    }

    /**
     * orEmpty turns a missing extra into "", which leaves the field as it is; when a phone is
     * given, the cursor moves to the end of the filled text.
     */
    private fun fillPhoneFromIntent(savedInstanceState: Bundle?) {
        val phone = intent.getStringExtra("phone").orEmpty()
        if (!TextUtils.isEmpty(phone)) {
            editPhone!!.setText(phone)
            editPhone!!.setSelection(editPhone!!.text!!.length)
        }
    }

    /**
     * The dialog is created once and reused until dismissCaptchaDialog clears it. Each call
     * reloads the captcha for phoneNo, but the submit listener reads the phone field again at
     * submit time rather than using phoneNo.
     */
    private fun showCaptchaDialog(phoneNo: String) {
        if (captchaDialog == null) {
            captchaDialog = CaptchaDialog(this)
            captchaDialog!!.setOnCaptchaSubmitListener(object : CaptchaDialog.OnCaptchaSubmitListener {
                override fun onSubmit(code: String?) {
                    sendCode(SendCodeRequest(2, editPhone!!.phone, code))
                }
            })
        }
        captchaDialog!!.loadCaptcha(phoneNo)
        captchaDialog!!.show()
    }

    private fun dismissCaptchaDialog() {
        captchaDialog?.dismiss()
        captchaDialog = null
    }

    /**
     * On success the 60-second countdown starts and any open captcha dialog closes. On failure the
     * message is toasted and the countdown stops. Error code -10026 also opens the captcha dialog
     * for the number in the request.
     */
    private fun sendCode(request: SendCodeRequest) {
        cancelSendCodeTask()
        sendCodeTask = SendCodeTask(this).also {
            it.enqueue(request) { response ->
                if (response.isValid) {
                    updateCountdown(true)
                    dismissCaptchaDialog()
                } else {
                    if (response.errorCode == -10026) {
                        showCaptchaDialog(request.receivePhone)
                    }
                    AppUtils.showLongToast(context, response.message)
                    updateCountdown(false)
                }
            }
        }
    }

    /**
     * On success the phone is saved through BaseUserInfoAccessor before the modify-password screen
     * opens; on failure only the server message is shown.
     */
    private fun verifyCode(phone: String, type: Int, code: String) {
        cancelVerifyCodeTask()
        verifyCodeTask = VerifyCodeTask(this).also {
            it.enqueue(VerifyCodeRequest(phone, type, code)) { response ->
                if (response.isValid) {
                    BaseUserInfoAccessor.setUserPhone(phone)
                    AppUtils.showLongToast(context, "提交验证码成功")
                    openModifyPassword()
                } else {
                    AppUtils.showLongToast(this, response.message)
                }
            }

        }
    }

    private fun cancelSendCodeTask() {
        sendCodeTask?.cancel()
    }

    private fun cancelVerifyCodeTask() {
        verifyCodeTask?.cancel()
    }

    /**
     * 输入框内容改变的监听
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        // One watcher is shared by both fields, so an edit to either field re-evaluates the
        // confirm button.
        override fun afterTextChanged(s: Editable) {
            updateNextButtonState()
        }
    }

    /******************************************  内部方法列    */
    private fun updateNextButtonState() {
        // Only lengths are checked here: a phone of at least 11 characters and a code of at least
        // 4 enable the button. For example, an 11-digit phone with a 3-digit code keeps it
        // disabled. The format check happens on click.
        val phone = editPhone!!.phone
        val code = editCode!!.text.toString()
        val phoneValid = !TextUtils.isEmpty(phone) && phone.length >= 11
        val codeValid = !TextUtils.isEmpty(code) && code.length >= 4
        btnSure!!.isEnabled = phoneValid && codeValid
    }

    /**
     * All spaces are stripped before the empty check, so a code made only of spaces counts as
     * empty and triggers the toast.
     */
    private fun validateCodeInput(): Boolean = if (editCode!!.text != null
        && "" != editCode!!.text.toString().replace(" ".toRegex(), "")
    ) {
        true
    } else {
        AppUtils.showLongToast(context, "验证码不能为空")
        false
    }

    /**
     * 判断手机号是否合法
     *
     * @return true 合法
     */
    private fun validatePhoneInput(): Boolean = if (editPhone!!.text != null && !TextUtils.isEmpty(editPhone!!.phone)) {
        // An empty phone gets one toast. A non-empty phone that fails RegexUtils.isMobilePhone
        // gets the other toast.
        when {
            !RegexUtils.isMobilePhone(editPhone!!.phone) -> {
                AppUtils.showLongToast(context, "请输入正确的手机号")
                false
            }
            else -> {
                true
            }
        }
    } else {
        AppUtils.showLongToast(context, "验证手机号不能为空")
        false
    }

    /**
     * Passes 1, the phone and the entered code to the modify-password intent, then finishes so
     * that Back does not return to this screen.
     */
    fun openModifyPassword() {
        ActivityLauncher.startActivity(
            this,
            IntentRouter.createModifyPwd(context, 1, editPhone!!.phone, editCode!!.text.toString())
        )
        finish()
    }

    /**
     * Runs the cleanup before super so that no pending request or open dialog outlives the screen.
     */
    override fun onDestroy() {
        cancelSendCodeTask()
        cancelVerifyCodeTask()
        dismissCaptchaDialog()
        super.onDestroy()
    }

    /**
     * true starts a 60-second countdown on the chronometer; false stops it.
     */
    fun updateCountdown(success: Boolean) {
        if (success) {
            chronometer!!.startCountdown(60)
        } else {
            chronometer!!.stopCountdown()
        }
    }

    /********************************************** 实现的接口方法  */
    override fun onClick(v: View) {
        if (v.id == R.id.iv_back) {
            finish()
            return
        }
        if (v.id == R.id.btn_sure) {

            AnalyticsHelper.trackEvent(this, 3, 7)

            //验证手机号输入
            if (!validatePhoneInput()) {
                return
            }
            //验证验证码
            if (!validateCodeInput()) {
                return
            }
            // The same type value, 2, is used for both sending and verifying the code.
            verifyCode(editPhone!!.phone, 2, editCode!!.text.toString())
        } else if (v.id == R.id.chronometer) {

            AnalyticsHelper.trackEvent(this, 3, 6)

            //验证手机号输入
            if (!validatePhoneInput()) {
                return
            }
            // The chronometer is disabled before the first send. This request passes an empty
            // captcha, while the dialog path passes the entered one.
            chronometer!!.setEnabled(false)
            sendCode(SendCodeRequest(2, editPhone!!.phone, ""))
        }
    }
}
