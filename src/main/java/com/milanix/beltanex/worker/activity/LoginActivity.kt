/*
 * Runs the phone-number login screen. The user types a number and ticks an agreement view, and the
 * login button then hands the number to a PhoneVerifyProcess presenter that requests an SMS code.
 * The presenter answers through a listener registered in initData, which opens either the
 * password-login screen or the register screen. A keyboard observer resizes and scrolls the scroll
 * view so the agreement row stays above the keyboard.
 */
package com.milanix.beltanex.worker.activity

import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.milanix.beltanex.lib.util.KeyboardVisibilityObserver
import com.milanix.beltanex.lib.util.WebPageLauncher
import com.milanix.beltanex.worker.global.SharedPrefsHelper
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.view.PhoneCleanEditText
import com.dradevio.main.login.R
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import com.dradevio.util.AnalyticsUtil
import com.alibaba.android.arouter.facade.annotation.Route

@Route(
    path = "/login/login_phone"
)
class LoginActivity : BaseActivity(), View.OnClickListener {

    var scrollView: NestedScrollView? = null
    var phoneEditText: PhoneCleanEditText? = null
    var loginButton: Button? = null
    var serviceAgreementView: TextView? = null
    var privacyAgreementView: TextView? = null

    /**
     * Created in onCreate before initData, because initData registers the result listener on it
     * with a safe call; if it were still null, the listener would never be set.
     */
    var presenter: PhoneVerifyProcess? = null

    var checkView: View? = null
    var keyboardHelper: KeyboardVisibilityObserver? = null

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_login -> {
                // The agreement view's selected state, flipped by toggleSelected, is the consent
                // flag; while it is unset, no request is sent and a toast asks the user to agree
                // first.
                if (checkView?.isSelected == true) {
                    submitPhoneLogin()
                } else {
                    AppUtils.showToast(this, "请先阅读并同意协议")
                }
            }

            R.id.tv_service_agreement -> {
                WebPageLauncher.openPageById(this, SERV_RULE_TYPE.toInt())
                val url = SharedPrefsHelper.readString(this, SERV_RULE_TYPE)
                ActivityLauncher.startActivity(
                    this, WebPageLauncher.openUrlWithTitle(
                        this, SERV_RULE_TITLE, url
                    )
                )
            }

            R.id.tv_privacy_agreement -> {
                ActivityLauncher.startActivity(
                    this,
                    WebPageLauncher.openUrlWithTitle(this, PRIVACY_AGREEMENT_TITLE, PRIVACY_URL)
                )
            }
        }
    }

    private fun submitPhoneLogin() {
        requestSmsCode()
    }

    /**
     * Stops only when the presenter says outright that the number is invalid. A null presenter
     * makes the comparison false, but the safe call below then does nothing either.
     */
    private fun requestSmsCode() {
        val phone = phoneEditText?.phone
        if (presenter?.isValidPhone(phone) == false) {
            return
        }

        phone?.let { presenter?.requestSmsCode(it) }
    }

    /**
     * Called from the presenter's onNeedSmsLogin callback; it starts the password-login screen
     * built by IntentRouter.createLoginPwd for the given phone.
     */
    fun openServiceAgreement(phone: String?) {
        ActivityLauncher.startActivity(this, IntentRouter.createLoginPwd(this, phone))
    }

    /**
     * Called on verification success. It reports event 234, then 235 for a registration or 237
     * otherwise, and opens the register screen with the phone, the register flag and the SMS code.
     */
    fun handleLoginResult(phone: String?, isRegister: Boolean, smsCode: String?) {
        AnalyticsUtil.reportEventCodeWithParams(uuApplication, 234)
        if (isRegister) {
            AnalyticsUtil.reportEventCodeWithParams(uuApplication, 235)
        } else {
            AnalyticsUtil.reportEventCodeWithParams(uuApplication, 237)
        }

        ActivityLauncher.startActivity(
            this,
            IntentRouter.createRegister(this, phone, isRegister, smsCode)
        )
    }

    fun initView() {
        scrollView = findViewById(R.id.scroll_view)
        phoneEditText = findViewById(R.id.et_phone)
        loginButton = findViewById(R.id.btn_login)
        serviceAgreementView = findViewById(R.id.tv_service_agreement)
        privacyAgreementView = findViewById(R.id.tv_privacy_agreement)
        checkView = findViewById(R.id.check_protocol)
        checkView?.setOnClickListener {
            toggleSelected(it)
        }

        serviceAgreementView?.paint?.flags = Paint.UNDERLINE_TEXT_FLAG
        privacyAgreementView?.paint?.flags = Paint.UNDERLINE_TEXT_FLAG

    }

    fun initData() {
        //初始化键盘状态监听助手
        keyboardHelper = KeyboardVisibilityObserver(this)
        // State -3 shrinks the scroll view and scrolls it so the agreement view's bottom edge
        // clears the keyboard; any other state restores full height and scrolls back to the top.
        keyboardHelper?.setOnKeyboardStateListener(object : KeyboardVisibilityObserver.OnKeyboardStateListener {
            override fun onKeyboardStateChanged(state: Int, actionBarHeight: Int, keyboardHeight: Int) {
                val layoutParams = scrollView?.layoutParams
                if (state == -3) {
                    val location = IntArray(2)
                    checkView?.getLocationInWindow(location)
                    // The agreement view's bottom in window coordinates minus the keyboard height.
                    // For example, a view at y 900 with height 40 and a 700 keyboard gives 240, so
                    // the scroll view becomes 700 high and scrolls by 240; zero or less changes
                    // nothing.
                    val top = (location[1] + (checkView?.height ?: 0)) - keyboardHeight
                    if (top > 0) {
                        layoutParams?.height = keyboardHeight
                        scrollView?.requestLayout()
                        scrollView?.scrollTo(0, top)
                    }
                } else {
                    layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
                    scrollView?.requestLayout()
                    scrollView?.scrollTo(0, 0)
                }
            }
        })

        // Prefills the number from stored user info when there is one, with the cursor moved to
        // the end so typing continues after it.
        val phone = BaseUserInfoAccessor.getUserExtra()
        if (!TextUtils.isEmpty(phone)) {
            phoneEditText?.setText(phone)
            phoneEditText?.setSelection(phoneEditText?.text?.length ?: 0)
        }

        presenter?.setCallback(object : PhoneVerifyProcess.PhoneVerifyListener {
            override fun onNeedSmsLogin(phone: String?) {
                openServiceAgreement(phone)
            }

            override fun onVerifySuccess(phone: String?, isRegister: Boolean, smsCode: String?) {
                handleLoginResult(phone, isRegister, smsCode)
            }
        })
    }

    fun setListener() {
        // Runs on each number change: text size 22 when non-empty, 18 when empty. A number shorter
        // than 11 characters disables login; otherwise login is enabled and event 233 is reported
        // again on every such change.
        phoneEditText?.setPhoneChangedListener(object : PhoneCleanEditText.PhoneChangedListener {
            override fun onPhoneChanged(phone: String?) {
                if (!TextUtils.isEmpty(phone)) {
                    phoneEditText?.setTextSize(22f)
                } else {
                    phoneEditText?.setTextSize(18f)
                }
                if (phone != null && phone.length < 11) {
                    loginButton?.isEnabled = false
                } else {
                    loginButton?.isEnabled = true
                    AnalyticsUtil.reportEventCodeWithParams(uuApplication, 233)
                }
            }

        })
        loginButton?.setOnClickListener(this)
        serviceAgreementView?.setOnClickListener(this)
        privacyAgreementView?.setOnClickListener(this)
    }

    private fun toggleSelected(view: View) {
        view.isSelected = !view.isSelected
    }

    /**
     * The presenter must exist before initData registers its callback, and initView must find the
     * views before setListener and initData use them; event 232 is reported once per creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        AppUtils.setImmersiveStatusBar(this)
        presenter = PhoneVerifyProcess(this)
        initView()
        setListener()
        initData()
        AnalyticsUtil.reportEventCodeWithParams(uuApplication, 232)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.release()
        keyboardHelper?.detachObserver()
    }

    companion object {
        /**
         * Used both as the integer page id for openPageById and as the preferences key read for
         * the service-terms URL.
         */
        private const val SERV_RULE_TYPE = "14"
        private const val SERV_RULE_TITLE = "服务条款"
        private const val PRIVACY_AGREEMENT_TITLE = "隐私协议"
        private const val PRIVACY_URL =
            "https://agreement.example/h5/protocol?appKey=APP_KEY_PLACEHOLDER"
    }
}
