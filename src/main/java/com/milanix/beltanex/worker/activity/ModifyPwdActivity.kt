/*
 * Lets the user either reset a forgotten login password or change the current one, choosing the
 * mode from pageType: 1 means reset and 2 means change. A reset uses the phone and code from the
 * launching intent, and a change uses the old password. onCreate finds the views first and then
 * reads the arguments, which set the title and show or hide the old-password row. Every edit in a
 * watched password field re-runs updateSureEnabled. The confirm button runs validateInput and then
 * sends a ChangePasswordRequest, which stores the new password and closes the page, or a
 * ResetPasswordRequest, which stores phone and password and then logs in again through LoginTask.
 */
package com.milanix.beltanex.worker.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.alvirel.netlib.NetConnectionHelper
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.milanix.beltanex.worker.asyn.net.LoginTask
import com.milanix.beltanex.worker.process.BackFlowPopManager
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.view.PasswordInputView
import com.dradevio.main.login.R
import com.dradevio.net.base.ExtraRequest
import com.dradevio.net.base.ResetPasswordRequest
import com.dradevio.net.driver.ChangePasswordRequest
import com.dradevio.net.driver.DriverFetchTask
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.IntentRouter
import com.dradevio.utils.RegexUtils
import com.dradevio.utils.os.BrandType
import finals.XLinearLayout
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 类名：ModifyPwdActivity
 * 说明：重置登录密码和修改登录密码界面
 *
 */
@Route(path = "/login/modify_pwd")
class ModifyPwdActivity : BaseActivity(), View.OnClickListener {
    /**
     * Set to this activity in onCreate and passed as the context of the network tasks, their
     * toasts and the main-screen intent.
     */
    private var activityContext: Context? = null

    /**
     * 值类型为Integer.页面类型：重置登录密码、修改登录密码
     */
    private var pageType = 0

    /**
     * 值类型为String.手机号
     */
    private var phone: String? = null

    /**
     * 值类型为String.验证码
     */
    private var code: String? = null

    /**
     * 返回按钮
     */
    private var backView: ImageView? = null

    /**
     * 标题
     */
    private var titleView: TextView? = null

    private var oldPwdInput //旧密码输入框
            : PasswordInputView? = null
    private var newPwdInput //新密码输入框
            : PasswordInputView? = null
    private var confirmPwdInput //确认新密码输入框
            : PasswordInputView? = null

    /**
     * 确定按钮
     */
    private var sureButton: Button? = null
    /**
     * Row holding the old-password input; readArguments hides it in reset mode and shows it in
     * change mode.
     */
    private var oldPwdLayout: XLinearLayout? = null

    /**
     * 检测密码输入是否有效
     *
     * @return true 有效或false 无效
     */
    private fun validateInput(): Boolean {
        // Checks run in a fixed order and stop at the first failure with a toast, so only one
        // message shows: old password (change mode only), new password empty, new password format
        // per RegexUtils, confirmation empty, then equality. For example, a well-formed new
        // password with a different confirmation passes the first checks and fails only the last.
        if (pageType == REQUEST_TYPE_CHANGEPWD) {
            if (TextUtils.isEmpty(oldPwdInput!!.inputPwdText)) {
                AppUtils.showToast(uuApplication, "请输入您的旧密码")
                return false
            }
        }
        if (TextUtils.isEmpty(newPwdInput!!.inputPwdText)) {
            AppUtils.showLongToast(uuApplication, "请输入您的新密码")
            return false
        }
        if (!RegexUtils.isValidPassword(newPwdInput!!.inputPwdText)) {
            AppUtils.showLongToast(uuApplication, "密码格式不正确，请重新输入")
            return false
        }
        if (TextUtils.isEmpty(confirmPwdInput!!.inputPwdText)) {
            AppUtils.showLongToast(uuApplication, "请再输入一遍新密码")
            return false
        }
        if (!TextUtils.equals(
                newPwdInput!!.inputPwdText,
                confirmPwdInput!!.inputPwdText
            )
        ) {
            AppUtils.showLongToast(uuApplication, "两次密码输入不一致，请重新输入")
            return false
        }
        return true
    }

    /**
     * 重置登录密码请求
     */
    var resetPwdRequest: ExtraRequest? = null
    /**
     * Login task created by relogin after a successful reset; cancelLogoutRequest cancels it and
     * clears this field.
     */
    private var logoutRequest: LoginTask? = null
    /**
     * Created lazily by getFlowPopProcess, only when a relogin fails with an expired token;
     * onDestroy dismisses it if it exists.
     */
    private var flowPopProcess: BackFlowPopManager? = null

    /**
     * 修改登录密码请求
     */
    var changePwdRequest: DriverFetchTask? = null
    /**
     * Creates the manager on first use and returns the same instance afterwards.
     */
    private fun getFlowPopProcess(): BackFlowPopManager {
        if (flowPopProcess == null) {
            flowPopProcess = BackFlowPopManager(this)
        }
        return flowPopProcess!!
    }

    /**
     * 接收参数
     */
    private fun readArguments(bundle: Bundle?) {
        // With no saved state the values come from the launching intent's extras; after recreation
        // they come from the bundle written by onSaveInstanceState under the same keys.
        if (bundle == null) {
            if (intent != null && intent.extras != null) {
                pageType = intent.extras!!.getInt("type")
                phone = intent.extras!!.getString("phone")
                code = intent.extras!!.getString("code")
            }
        } else {
            // A saved value is read only when the launching intent carried the same key; otherwise
            // the field keeps its default.
            if (intent.extras!!.containsKey("type")) {
                pageType = bundle.getInt("type")
            }
            if (intent.extras!!.containsKey("phone")) {
                phone = bundle.getString("phone")
            }
            if (intent.extras!!.containsKey("code")) {
                code = bundle.getString("code")
            }
        }
        // The title and old-password row are set here because pageType is only known now; a
        // pageType matching neither constant leaves both untouched.
        if (pageType == REQUEST_TYPE_RESETPWD) {
            titleView?.text = "重置登录密码"
            oldPwdLayout?.visibility = View.GONE
        } else if (pageType == REQUEST_TYPE_CHANGEPWD) {
            titleView?.text = "修改登录密码"
            oldPwdLayout?.visibility = View.VISIBLE
            // The old-password watcher is attached here because initView runs while pageType is
            // still 0.
            oldPwdInput?.addTextWatcher(pwdWatcher)
        }
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        backView = findViewById(R.id.iv_back)
        titleView = findViewById(R.id.tv_title)
        oldPwdLayout = findViewById(R.id.ll_old_pwd)
        oldPwdInput = findViewById(R.id.edit_old_pwd)
        newPwdInput = findViewById(R.id.edit_new_pwd)
        confirmPwdInput = findViewById(R.id.edit_confirm_pwd)
        sureButton = findViewById(R.id.btn_sure)

        backView?.setOnClickListener(this)
        sureButton?.setOnClickListener(this)

        // On first creation pageType is still 0 at this point, so this branch does not run and
        // readArguments attaches the watcher instead.
        if (pageType == REQUEST_TYPE_CHANGEPWD) {
            oldPwdInput?.addTextWatcher(pwdWatcher)
        }
        newPwdInput?.addTextWatcher(pwdWatcher)
        confirmPwdInput?.addTextWatcher(pwdWatcher)
    }

    /**
     * 请求修改登录密码
     *
     * @param newPwd 新密码
     * @param oldPwd 旧密码
     */
    private fun requestChangePwd(newPwd: String, oldPwd: String) {
        // Cancels any earlier change request before the field is replaced by the new one.
        cancelChangePwdRequest()
        changePwdRequest = DriverFetchTask(activityContext)
        changePwdRequest!!.sendRequest(ChangePasswordRequest(oldPwd, newPwd)) { result ->
            if (result.isValid()) {
                // On success the stored password is replaced before the page closes; on failure
                // the server message is shown and the page stays open for another try.
                BaseUserInfoAccessor.setPassword(newPwd)
                finish()
            } else {
                AppUtils.showToast(activityContext, result.getMessage())
            }

        }
    }

    /**
     * 请求重置登录密码
     *
     * @param newPwd 新密码
     */
    private fun requestResetPwd(newPwd: String?) {
        // Cancels any earlier reset request before the field is replaced by the new one.
        cancelResetPwdRequest()
        resetPwdRequest = ExtraRequest(activityContext)
        resetPwdRequest!!.sendRequest(
            ResetPasswordRequest(phone ?: "", code ?: "", newPwd ?: "")
        ) { result ->
            if (result.isValid()) {
                AppUtils.showLongToast(this@ModifyPwdActivity, "重置密码成功")
                // Phone and password must be stored before relogin, because relogin reads
                // getUserExtra() and getPassword() to log in.
                BaseUserInfoAccessor.setUserExtra(phone)
                BaseUserInfoAccessor.setPassword(newPwd)
                // Logs in again with the values just stored; this page is finished from relogin's
                // callbacks, not here.
                relogin()
            } else {
                AppUtils.showToast(activityContext, result.getMessage())
            }
        }
    }

    /**
     * 重新登录
     */
    private fun relogin() {

        // Cancels and clears a previous login task before a new one is created.
        cancelLogoutRequest()
        val callback: NetConnectionHelper.NetCallback = object : NetConnectionHelper.NetCallback {
            override fun onSuccess(connection: Any, result: NetResult) {
                //登录成功
                uuApplication.getAppFunction().onLoginSuccess()
                // On success the app's login handler runs, the main entry opens with
                // FLAG_ACTIVITY_CLEAR_TOP, and then this page finishes.
                val main = IntentRouter.createFreightMainEntry(activityContext)
                main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                ActivityLauncher.startActivity(this@ModifyPwdActivity, main)
                finish()
            }

            override fun onFailure(
                connection: Any, response: NetResult
            ) {
                //登录失败
                if (connection is LoginTask) {
                    // Failures are handled only when the connection is a LoginTask. An expired
                    // token shows the pop from BackFlowPopManager and keeps this page open. Any
                    // other failure shows the message and opens phone login in a new, cleared
                    // task.
                    if (connection.isTokenExpired(response)) {
                        getFlowPopProcess().showPopIfNeeded(response)
                    } else {
                        AppUtils.showLongToast(this@ModifyPwdActivity, response.message)
                        val login = IntentRouter.createLoginPhone(this@ModifyPwdActivity)
                        login.addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        )
                        ActivityLauncher.startActivity(this@ModifyPwdActivity, login)
                        finish()
                    }
                }
            }

            override fun onCancel(connection: Any) {}
        }
        logoutRequest = LoginTask(
            this,
            true, false, callback
        )
        // Reads the phone and password stored by the success branch of requestResetPwd.
        logoutRequest!!.startLogin(
            BaseUserInfoAccessor.getUserExtra(), BaseUserInfoAccessor.getPassword(),
            0
        )
    }

    /**
     * 取消修改登录密码
     */
    private fun cancelChangePwdRequest() {
        if (changePwdRequest != null) {
            changePwdRequest!!.cancel()
        }
    }

    /**
     * 取消自动登录请求
     */
    private fun cancelLogoutRequest() {
        if (logoutRequest != null) {
            logoutRequest!!.cancelRequest()
            // Unlike the other two cancel methods, this one also clears its field.
            logoutRequest = null
        }
    }

    /**
     * 取消重置登录密码请求
     */
    private fun cancelResetPwdRequest() {
        if (resetPwdRequest != null) {
            resetPwdRequest!!.cancel()
        }
    }

    /**
     * 更新确定按钮是否可点击
     */
    private fun updateSureEnabled() {
        // The button is enabled only when both new-password fields hold at least six characters:
        // "abc12" (5) keeps it disabled and "abc123" (6) enables it. Format and equality are
        // checked later by validateInput.
        val isNewPwdValid = newPwdInput!!.inputPwdText!!.length >= 6
        val isConfirmPwdValid = confirmPwdInput!!.inputPwdText!!.length >= 6
        // Any pageType other than reset, including the default 0, also requires a non-empty old
        // password.
        if (pageType == REQUEST_TYPE_RESETPWD) {
            sureButton!!.isEnabled = isNewPwdValid && isConfirmPwdValid
        } else {
            val isOldPwdValid = !TextUtils.isEmpty(oldPwdInput!!.inputPwdText)
            sureButton!!.isEnabled = (isNewPwdValid && isConfirmPwdValid
                    && isOldPwdValid)
        }
    }

    /**
     * 密码输入框文本监视器
     */
    private val pwdWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence, start: Int, count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence, start: Int, before: Int,
            count: Int
        ) {
        }

        // Each edit in any watched field recomputes the button state.
        override fun afterTextChanged(s: Editable) {
            updateSureEnabled()
        }
    }

    override fun onClick(v: View) {
        val i = v.id
        if (i == R.id.iv_back) {
            finish()
        } else if (i == R.id.btn_sure) {
            // On Huawei ROMs the soft keyboard is hidden from the confirmation field before
            // validation.
            if (AppUtils.getRomType() == BrandType.Brand.HUAWEI) {
                AppUtils.hideSoftInput(
                    uuApplication,
                    confirmPwdInput
                )
            }
            if (!validateInput()) {
                return
            }
            val newPwd = newPwdInput!!.inputPwdText
            // Only pageType 1 or 2 sends a request; any other value does nothing after validation
            // passes.
            if (pageType == REQUEST_TYPE_RESETPWD) {
                AnalyticsHelper.trackEvent(this, 4, 8)
                requestResetPwd(newPwd)
            } else if (pageType == REQUEST_TYPE_CHANGEPWD) {
                AnalyticsHelper.trackEvent(this, 23, 160)
                requestChangePwd(newPwd ?: "", oldPwdInput!!.inputPwdText ?: "")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modifypwd)
        activityContext = this
        // initView must run before readArguments, which sets text, visibility and a watcher on the
        // views it finds.
        initView()
        readArguments(savedInstanceState)
    }

    override fun onDestroy() {
        // Dismisses the pop only if it was ever created, then cancels all three pending requests.
        if (flowPopProcess != null) {
            flowPopProcess!!.dismissPop()
        }
        cancelResetPwdRequest()
        cancelChangePwdRequest()
        cancelLogoutRequest()
        super.onDestroy()
    }

    /**
     * Saves the three arguments under the keys readArguments reads when the page is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("type", pageType)
        outState.putString("phone", phone)
        outState.putString("code", code)
    }

    /**
     * pageType values taken from the launching intent's "type" extra.
     */
    companion object {
        /**
         * 重置登录密码
         */
        private const val REQUEST_TYPE_RESETPWD = 1

        /**
         * 修改登录密码
         */
        private const val REQUEST_TYPE_CHANGEPWD = 2
    }
}
