/*
 * Lets the current driver confirm their identity before changing their phone number. The name is
 * filled in from stored user info and locked, and the user types an ID card number and a password.
 * The submit button stays disabled until all three trimmed fields are non-empty. On submit, the
 * entered password is compared with the stored one, and only then is a real-name request sent
 * through DriverStatusTask3. A valid response opens the modify-phone screen and closes this page,
 * while any other response shows its message. mVerifyRequest holds at most one request, which is
 * cancelled before a new submit and on destroy.
 */
package com.dradevio.servicecenter.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ScrollView
import com.milanix.beltanex.lib.util.KeyboardVisibilityObserver
import com.milanix.beltanex.lib.util.WebPageLauncher
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.global.SharedPrefsHelper
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.view.CustomTextView
import com.dradevio.net.driver.DriverStatusTask3
import com.dradevio.net.driver.RealNameAuthRequestBody
import com.dradevio.servicecenter.R
import com.dradevio.support.lib.ColorUtil
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.IntentRouter
import finals.AppBar
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 安全检验-验证用户信息页面
 */
@Route(path = "/servicecenter/verify_user")
class SafeVerifyUserActivity : BaseActivity(), View.OnClickListener, KeyboardVisibilityObserver.OnKeyboardStateListener {

    /**
     * Set to the activity itself in onCreate, and read by the listeners and callbacks below, so
     * they assume onCreate has already run.
     */
    private var mContext: Context? = null
    private var mAppBar: AppBar? = null
    private var mSubmitView: View? = null
    private var mOtherVerifyView: View? = null
    private var mNameEdit: EditText? = null
    private var mIdCardEdit: EditText? = null
    private var mPasswordEdit: EditText? = null
    private var mScrollView: ScrollView? = null
    private var mKeyboardHelper: KeyboardVisibilityObserver? = null
    private var mBottomLayout: View? = null

    /**
     * 实名认证请求
     */
    var mVerifyRequest: DriverStatusTask3? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_safe_verify_user)
        mContext = this
        // Must follow setContentView, because every findViewById call in initViews needs the
        // inflated layout.
        initViews()
    }

    override fun onDestroy() {
        // Releases the keyboard observer and cancels any pending verification request before the
        // base class tears the activity down.
        mKeyboardHelper?.detachObserver()
        cancelRequest()
        super.onDestroy()
    }

    private fun initViews() {
        mAppBar = findViewById(R.id.app_bar)
        mAppBar?.setOnHeadViewClickListener(object : AppBar.OnHeadViewClickListener {
            override fun onHeadViewClick(position: Int, view: View?) {
                when (position) {
                    // Only head-view position 0 is handled, and it closes the page; taps at any
                    // other position do nothing.
                    0 -> finish()
                }
            }
        })
        mScrollView = findViewById<View>(R.id.scrollView) as ScrollView
        mBottomLayout = findViewById(R.id.ll_bottom)
        mSubmitView = findViewById(R.id.tv_submit)
        mSubmitView?.setOnClickListener(this)
        // Starts disabled, and the shared text watcher re-evaluates it after every edit.
        mSubmitView?.isEnabled = false
        mOtherVerifyView = findViewById(R.id.tv_other_verify)
        mOtherVerifyView?.setOnClickListener(this)
        // One watcher is shared by all three fields, so a change in any field rechecks all of
        // them.
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                updateSubmitEnabled()
            }
        }
        mNameEdit = findViewById<View>(R.id.et_name) as EditText
        mNameEdit?.addTextChangedListener(textWatcher)
        // The watcher is already attached here, so filling in the stored name also triggers
        // updateSubmitEnabled. The field is then locked, so the stored name is what gets
        // submitted.
        mNameEdit?.setText(BaseUserInfoAccessor.getDriverName().trim())
        mNameEdit?.isEnabled = false
        mIdCardEdit = findViewById<View>(R.id.et_idCard) as EditText
        mIdCardEdit?.addTextChangedListener(textWatcher)
        mPasswordEdit = findViewById<View>(R.id.et_password) as EditText
        mPasswordEdit?.addTextChangedListener(textWatcher)
        val clickListener = object : CustomTextView.OnTextClickListener {
            override fun onClick() {
                // The terms page URL comes from shared preferences and opens in a web page with
                // the terms title.
                val value: String = SharedPrefsHelper.readString(mContext, "14")
                val intent: Intent = WebPageLauncher.openUrlWithTitle(mContext, "服务条款", value)
                ActivityLauncher.startActivity(this@SafeVerifyUserActivity, intent)
            }
        }
        val policyView: CustomTextView = findViewById<View>(R.id.tv_policy_text) as CustomTextView
        // The highlighted span uses the fixed offsets 14 to 23, so it only lines up while the
        // policy text in the layout keeps its current wording.
        policyView.setHighlight(14, 23, resources.getDimensionPixelOffset(R.dimen.content_15sp), ColorUtil.getColor(this, R.color.text_Color_000000))
        policyView.setOnTextClickListener(clickListener)
        mKeyboardHelper = KeyboardVisibilityObserver(this)
        mKeyboardHelper?.setOnKeyboardStateListener(this)
        updateTitle()
    }

    private fun updateTitle() {
        val driverName: String = BaseUserInfoAccessor.getDriverName().trim()
        // The title is the trimmed driver name followed by two fixed characters; an empty name
        // leaves only that suffix.
        mAppBar?.setTitle("$driverName${'师'}傅")
    }

    /**
     * 根据输入内容更新提交按钮是否可用
     */
    private fun updateSubmitEnabled() {
        val name: String? = mNameEdit?.text?.toString()?.trim()
        val idCard: String? = mIdCardEdit?.text?.toString()?.trim()
        val password: String? = mPasswordEdit?.text?.toString()?.trim()
        // For example, name "Li", ID "  " and password "x" give a trimmed ID of "", so the button
        // stays disabled.
        mSubmitView?.isEnabled = (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(idCard) && !TextUtils.isEmpty(password))
    }

    /**
     * 提交
     */
    private fun submitVerify(name: String, idCard: String, password: String) {
        // Cancelling first means only one verification runs at a time, and mVerifyRequest always
        // points to the latest one.
        cancelRequest()
        val resultTask: DriverStatusTask3 = DriverStatusTask3(mContext).apply {
            // The task is stored before enqueue, so cancelRequest can reach it while it is still
            // pending.
            mVerifyRequest = this
        }
        resultTask.enqueue(RealNameAuthRequestBody(name, idCard, password)) { response ->
            if (response.isValid) {
                // 跳转后结束此页面
                ActivityLauncher.startActivity(this@SafeVerifyUserActivity, IntentRouter.createModifyPhone(mContext, 2))
                finish()
                // Leaving the callback here skips the error toast once the page has moved on.
                return@enqueue
            }
            // Any response that is not valid is reported only through its message, and the page
            // stays open for another try.
            AppUtils.showToast(mContext, response.message)
        }
    }

    private fun cancelRequest() {
        mVerifyRequest?.cancel()
    }

    override fun onKeyboardStateChanged(stateCode: Int, extraParam: Int, param: Int) {
        if (mScrollView == null) {
            // Skips keyboard events that arrive before the views are set up.
            return
        }
        val location: IntArray = IntArray(2)
        // location[1] becomes the top y of the bottom layout in window coordinates.
        mBottomLayout!!.getLocationInWindow(location)
        // -2 时滚回顶部，-3 时把底部布局滚动到可见位置
        when (stateCode) {
            -2 -> mScrollView!!.scrollTo(0, 0)
            -3 -> {
                // For example, a layout top of 1500 and a param of 1200 give a scroll of 300. A
                // param of 1500 or more clamps y to 0, and then no scroll happens.
                var y: Int = location[1] - param
                if (y <= 0) {
                    y = 0
                }
                if (y > 0) {
                    mScrollView!!.smoothScrollBy(0, y)
                }
            }
        }
    }

    override fun onClick(v: View) {
        if (v == mSubmitView) {
            // Logged before any checks, so rejected taps are counted too.
            AnalyticsHelper.trackEvent(this, 31, 188)
            // On an unsupported device the app_nonetwork text is shown and no request is sent.
            if (!AppUtils.isSupportedDevice(mContext)) {
                AppUtils.showToast(mContext, mContext!!.resources.getString(R.string.app_nonetwork))
                return
            }
            val idCard: String = mIdCardEdit!!.text.toString()
            val password: String = mPasswordEdit!!.text.toString()
            // The password must be non-empty and exactly equal to the stored password;
            // TextUtils.equals also handles a null stored value. On a mismatch a toast is shown
            // and nothing is sent.
            if (TextUtils.isEmpty(password) || !TextUtils.equals(BaseUserInfoAccessor.getPassword(), password)) {
                AppUtils.showToast(mContext, "密码错误")
                return
            }
            submitVerify(mNameEdit!!.text.toString(), idCard, password)
        } else if (v == mOtherVerifyView) {
            // The other-verification option logs its own event and simply closes this page.
            AnalyticsHelper.trackEvent(this, 31, 189)
            finish()
        }
    }
}
