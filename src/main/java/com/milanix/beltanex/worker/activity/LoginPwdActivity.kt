/*
 * Runs the password-login screen for the phone passed in the "phone" intent extra. The login
 * button, enabled from six password characters, runs a LoginTask. On success the task refreshes
 * login state and replaces the task stack with the main entry screen; on failure it picks one of a
 * token pop-up, a locked or frozen dialog, a toast or clearing the password. The dialog starts a
 * password reset or an appeal for a result, and a successful reset retries the login with the
 * password still in the field.
 */
package com.milanix.beltanex.worker.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.asyn.net.LoginTask
import com.milanix.beltanex.worker.process.BackFlowPopManager
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.view.PasswordInputView
import com.dradevio.driver.dialog.process.BaseDialogProcess
import com.dradevio.driver.dialog.process.TitleDialogProcess
import com.dradevio.main.login.R
import com.dradevio.utils.click.ClickDebouncer
import com.dradevio.utils.os.BrandType
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.IntentRouter
import dialog.DialogBuilder
import com.alibaba.android.arouter.facade.annotation.Route

@Route(
    path = "/login/login_pwd"
)
class LoginPwdActivity : BaseActivity(), View.OnClickListener {

    /**
     * Request codes matched in onActivityResult to tell the reset flow from the appeal flow.
     */
    private val passwordResetRequestCode = 37
    private val appealRequestCode = 46


    var phone: String? = null

    var backButton: ImageView? = null
    var passwordInputView: PasswordInputView? = null
    var forgetPwdView: TextView? = null
    var loginButton: Button? = null

    private var loginRequestTask: LoginTask? = null

    private var dialogHelper: DialogBuilder<Any>? = null
    private var popProcess: BackFlowPopManager? = null
    /**
     * Replaces any open dialog with a two-button one. When isReset is true, button type 1 starts
     * the password reset; otherwise it is labelled for an appeal and starts one.
     */
    private fun showConfirmDialog(message: String?, isReset: Boolean) {
        dialogHelper?.dismiss()
        dialogHelper = DialogBuilder(this)
        val dialog = dialogHelper!!.dialogProcess
        dialog.setButtonType(1)
        dialog.setSubTitle(message)
        dialog.sureText = if (isReset) "确定" else "申诉"
        dialog.cancelText = "取消"
        dialog.setClickListener(object : BaseDialogProcess.OnDialogClickListener<TitleDialogProcess<Any>, Any> {
            override fun onButtonClick(
                dialog: TitleDialogProcess<Any>?,
                buttonType: Int,
                data: Any?
            ): Boolean {
                if (buttonType == 1) {
                    if (isReset) {
                        startPasswordReset()
                    } else {
                        startAppeal()
                    }
                }
                return true
            }

        })
        dialogHelper?.show()
    }

    /**
     * Cancels any earlier request first, so only one LoginTask is held at a time; the new one uses
     * the phone read from the intent extra.
     */
    private fun loginWithPassword(password: String?) {
        cancelLoginRequest()
        loginRequestTask = LoginTask(this, true, false, object : NetConnectionHelper.NetCallback {
            override fun onTaskStart(task: Any?) {
            }

            override fun onTaskSuccessful(task: Any?, result: BaseNetConnection.NetResult?) {
                uuApplication.appFunction.refreshLoginState()
                navigateToHome()
            }

            override fun onTaskFailed(task: Any?, result: BaseNetConnection.NetResult?) {
                // Cases are checked in order and the first match returns. Token expiry shows the
                // back-flow pop-up, and a locked or frozen account shows the dialog. Otherwise a
                // toast appears if the task deems the result not rejected.
                if (null == task || task !is LoginTask) {
                    return
                }
                if (task.isTokenExpired(result)) {
                    getPopProcess().showPopIfNeeded(result)
                    return
                }
                val isLocked = task.isAccountLocked(result)
                // A locked account leads to password reset, and a frozen one that is not locked
                // leads to an appeal. Before the dialog, the task is set to loading and
                // refreshLoginToken is called with the result.
                if (isLocked || task.isAccountFrozen(result)) {
                    task.setLoadingState(true)
                    task.refreshLoginToken(result)
                    showConfirmDialog(result?.message, task.isAccountLocked(result))
                    return
                }
                if (task.isNotRejected(result)) {
                    AppUtils.showLongToast(
                        uuApplication,
                        result?.message ?: "登录失败(" + result?.state + ')'
                    )
                }

                // This check is separate from the toast, so for state -100805 the password field
                // is cleared as well.
                if (null != result && result.state == -100805) {
                    passwordInputView?.inputPwdText = null
                }
            }
        })
        loginRequestTask?.startLogin(phone, password, 1)
    }

    private fun cancelLoginRequest() {
        loginRequestTask?.let {
            it.cancelRequest()
            loginRequestTask = null
        }
    }
    private fun getPopProcess(): BackFlowPopManager {
        if (popProcess == null) {
            popProcess = BackFlowPopManager(this)
        }
        return popProcess!!
    }
    private fun startAppeal() {
        ActivityLauncher.startActivityForResult(
            this,
            IntentRouter.createStartWorkAppeal(this, "", "2"),
            appealRequestCode
        )
    }

    private fun startPasswordReset() {
        // The reset goes through the face-liveness screen from IntentRouter with SceneType "2"; an
        // OK result from it triggers a login retry in onActivityResult.
        val intent: Intent = IntentRouter.createTencentFaceLive(this)
        intent.putExtra("SceneType", "2")
        ActivityLauncher.startActivityForResult(this, intent, passwordResetRequestCode)
    }

    fun navigateToHome() {
        val intent = IntentRouter.createFreightMainEntry(this)
        // Adding flags keeps any flags the router set on the intent.
        intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // NEW_TASK with CLEAR_TASK drops every activity in the current task, and finish ends this
        // one too.
        ActivityLauncher.startActivity(this, intent)
        finish()
    }

    fun initView() {
        backButton = findViewById(R.id.iv_back)
        passwordInputView = findViewById(R.id.passwordInputView)
        forgetPwdView = findViewById(R.id.tv_forget_pwd)
        loginButton = findViewById(R.id.btn_login)
    }

    fun initData() {
        phone = intent.getStringExtra("phone")
    }

    fun setListener() {
        passwordInputView?.addTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // Six characters is the minimum: five keeps the login button disabled, six
                    // enables it.
                    loginButton?.isEnabled = it.length >= 6
                }
            }

        })

        backButton?.setOnClickListener(this)
        forgetPwdView?.setOnClickListener(this)
        loginButton?.setOnClickListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_password)
        initView()
        setListener()
        initData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result acts. A finished reset retries login with the password still in the
        // field, and a finished appeal shows a confirmation toast; other results do nothing.
        if (requestCode == passwordResetRequestCode && resultCode == RESULT_OK) {
            loginWithPassword(passwordInputView?.inputPwdText)
        } else if (requestCode == appealRequestCode && resultCode == RESULT_OK) {
            AppUtils.showToast(uuApplication, "提交成功，申诉成功后将短信通知您")
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_back -> {
                finish()
            }

            R.id.tv_forget_pwd -> {
                AnalyticsHelper.trackEvent(this, 2, 5)
                ActivityLauncher.startActivity(this, IntentRouter.createVerifyPhone(this, phone))
            }

            R.id.btn_login -> {
                // On the one ROM brand checked, the keyboard is hidden before login. Fast repeated
                // taps get a toast instead of starting another request.
                if (AppUtils.getRomType() == BrandType.Brand.HUAWEI) {
                    AppUtils.hideSoftInput(uuApplication, forgetPwdView)
                }
                if (ClickDebouncer.isFastClick()) {
                    AppUtils.showToast(this, "请不要点击那么快")
                } else {
                    loginWithPassword(passwordInputView?.inputPwdText)
                }
            }
        }
    }

    override fun onDestroy() {
        // The pop-up is dismissed before super.onDestroy, and the request and dialog after it;
        // cancelling the request also clears the task reference.
        popProcess?.dismissPop()
        super.onDestroy()
        cancelLoginRequest()
        dialogHelper?.dismiss()
    }
}
