/*
 * Checks with the server whether a phone number belongs to a new user. A new user goes through
 * one-tap login under a blocking dialog, and the token it returns is checked on the server.
 * `requestSmsCode` starts the flow: a known user leads to `onNeedSmsLogin`, while a new user leads
 * to `startTalnoRoLogin`, then `startCodeVerify`. A server answer is passed on only after the
 * dialog's middle animation ends, through its finish listener. Each outcome of a one-tap login
 * failure or a server-answered verify failure becomes `onVerifySuccess` with verified false and an
 * empty token. `loadingDialog` is the state these steps share, set by `showLoading` and cleared by
 * `dismissLoadingDialog`.
 */
package com.milanix.beltanex.worker.activity

import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.asyn.net.PhoneVerifyTask
import com.milanix.beltanex.worker.dialog.CertificationDialog
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.talnoro.TalnoRoManager
import com.dradevio.talnoro.callback.LoginCallback
import com.dradevio.net.base.NewUserInfo
import com.dradevio.net.base.PhoneRequest
import com.dradevio.net.base.PhoneRequestBody
import com.dradevio.system.app.UuApplication
import com.dradevio.util.AnalyticsUtil
import com.dradevio.utils.RegexUtils

/**
 * Runs the phone login flow. A new user goes through TalnoRo one-tap login and then server
 * verification. An existing user is handed to `onNeedSmsLogin`.
 */
class PhoneVerifyProcess(private val activity: BaseActivity) {
    interface PhoneVerifyListener {
        fun onNeedSmsLogin(phone: String?)
        fun onVerifySuccess(phone: String?, verified: Boolean, token: String?)
    }

    /**
     * Non-null only from `showLoading` until dismissal; `awaitLoadingThenCallback` calls back only
     * while it is set.
     */
    private var loadingDialog: CertificationDialog? = null
    private val application: UuApplication = AppUtils.getBaseApplication(activity)
    private var loginConnection: PhoneRequest? = null
    /**
     * Created on the first new-user login and reused after that; `release` cancels it.
     */
    var talnoRoHelper: TalnoRoManager? = null
    private var verifyConnection: PhoneVerifyTask? = null
    private var callback: PhoneVerifyListener? = null

    private fun stopTalnoRo() {
        talnoRoHelper?.cancel()
    }

    private fun startCodeVerify(phone: String, token: String?, operator: String?) {
        cancelVerifyConnection()
        verifyConnection =
            PhoneVerifyTask(activity, object : NetConnectionHelper.NetCallback {
                override fun onFinish(connection: Any) {
                    // Runs once the request ends, whether it succeeded or failed.
                    dismissLoadingDialog()
                }

                override fun onSuccess(connection: Any, mCode: BaseNetConnection.NetResult) {
                    if (connection is PhoneVerifyTask) {
                        // The result flag and token are read from the finished task.
                        awaitLoadingThenCallback(phone, connection.verified, connection.verifyToken)
                    }
                }

                override fun onFailure(connection: Any, mCode: BaseNetConnection.NetResult) {
                    // A failure the server answered is reported as unverified with an empty token, so the
                    // caller can fall back. Any other failure only shows a toast and closes the
                    // dialog.
                    if (NetConnectionHelper.hasResponse(mCode)) {
                        // This call reaches the listener only if the dialog still exists at this
                        // point.
                        awaitLoadingThenCallback(phone, false, "")
                    } else {
                        AppUtils.showLongToast(application, mCode.message)
                        dismissLoadingDialog()
                    }
                }
            }).also {
                it.verifyPhone(phone, token, operator)
            }
    }

    fun requestSmsCode(phone: String) {
        // Only one lookup runs at a time; an earlier one is cancelled and dropped.
        cancelPhoneConnection()
        loginConnection = PhoneRequest(activity)
        loginConnection?.enqueue(PhoneRequestBody(phone)) { e ->
            if (e.isValid) {
                // The response data is cast to `NewUserInfo`, and `isNewUser` picks the path.
                if ((e.data as NewUserInfo).isNewUser) {
                    startTalnoRoLogin(phone)
                } else {
                    callback?.onNeedSmsLogin(phone)
                }
            } else {
                // An invalid answer only shows the message, and no listener method is called.
                AppUtils.showLongToast(application, e.message)
            }
        }
    }

    private fun awaitLoadingThenCallback(phone: String, verified: Boolean, token: String?) {
        val dialog = loadingDialog
        // With no dialog showing, nothing is played and the listener is never called.
        if (dialog != null) {
            dialog.finishListener = (object : CertificationDialog.FinishListener {
                override fun onFinish() {
                    callback?.onVerifySuccess(phone, verified, token)
                }
            })
            // The listener fires only when this animation calls `finishListener`, so the result
            // waits for it.
            dialog.playMiddleAnim()
        }
    }

    private fun dismissLoadingDialog() {
        val dialog = loadingDialog
        if (dialog != null) {
            dialog.dismiss()
            loadingDialog = null
        }
    }

    private fun startTalnoRoLogin(phone: String) {
        if (talnoRoHelper == null) {
            talnoRoHelper = TalnoRoManager(activity)
        }
        showLoading()
        talnoRoHelper?.login(5000, 8000, object : LoginCallback {
            override fun onSuccess(token: String?, operator: String?) {
                startCodeVerify(phone, token, operator)
            }

            override fun onFailure(code: Int, msg: String?) {
                // Every failure reports event 900 with the code as a string. Code -8000 also
                // reports 242, and any other code reports 243 plus a page entry holding the code
                // and message.
                val params: MutableMap<String, String> = HashMap<String, String>()
                params["code"] = "" + code
                AnalyticsUtil.reportEventCodeWithParams(application, 900, params)
                if (code == -8000) {
                    AnalyticsUtil.reportEventCode(application, 242)
                } else {
                    AnalyticsUtil.reportEventCode(application, 243)
                    AnalyticsUtil.reportPage(application, "极光认证失败 code=${code} errMsg=${msg}")
                }
                dismissLoadingDialog()
                // A TalnoRo failure still ends in `onVerifySuccess`, with verified false and an
                // empty token, just like a retryable server failure.
                callback?.onVerifySuccess(phone, false, "")
            }
        })
    }

    private fun showLoading() {
        dismissLoadingDialog()
        // Not cancelable, so the user cannot close it while login or verification runs; any
        // earlier dialog is dismissed first.
        loadingDialog = CertificationDialog(activity).apply {
            setCancelable(false)
            show()
        }
    }

    private fun cancelVerifyConnection() {
        verifyConnection?.let {
            it.cancelRequest()
            verifyConnection = null
        }
    }

    private fun cancelPhoneConnection() {
        loginConnection?.cancel()
        loginConnection = null
    }

    fun isValidPhone(phone: String?): Boolean {
        // `requestSmsCode` does not call this check, so callers run it first; a rejected number
        // shows a toast and returns false.
        if (!RegexUtils.isMobilePhone(phone)) {
            AppUtils.showLongToast(application, "暂不支持此号段手机号")
            return false
        }
        return true
    }

    /**
     * Stops TalnoRo and both requests, then closes the dialog. The listener stays set.
     */
    fun release() {
        stopTalnoRo()
        cancelPhoneConnection()
        cancelVerifyConnection()
        dismissLoadingDialog()
    }

    fun setCallback(callback: PhoneVerifyListener?) {
        this.callback = callback
    }
}
