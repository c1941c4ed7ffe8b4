/*
 * Drives the driver address step: requesting an SMS code, submitting the verify request, and
 * logging in afterwards, with each outcome reported through `AddressCallback`. A code request
 * first goes out with an empty captcha; when it fails with code -10026, a captcha dialog opens,
 * and submitting the dialog sends the request again with the entered captcha. Both submit methods
 * build a `DriverVerifyRequest` and pass it to `submitRequest`. On success that step saves the
 * phone and password and logs in with them. Each kind of request cancels its earlier one before
 * starting, and `release` dismisses the dialog and the pop and cancels every request. Results
 * arrive only if `setCallback` was called before them.
 */
package com.milanix.beltanex.worker.activity

import androidx.appcompat.app.AppCompatActivity
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.CityDatabaseHelper
import com.milanix.beltanex.worker.asyn.net.LoginTask
import com.milanix.beltanex.worker.asyn.net.RegisterVerifyTask
import com.milanix.beltanex.worker.asyn.net.RoleType
import com.milanix.beltanex.worker.process.BackFlowPopManager
import com.milanix.beltanex.worker.req.DriverVerifyRequest
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.view.CaptchaDialog
import com.dradevio.net.base.SendCodeRequest
import com.dradevio.net.base.SendCodeTask
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.system.app.UuApplication
import com.dradevio.util.AnalyticsUtil

class DriverAddressProcess(private val activity: AppCompatActivity) {

    private val application: UuApplication = AppUtils.getBaseApplication(activity)
    var sendCodeConnection: SendCodeTask? = null
        set(sendCodeConnection) {
            field = sendCodeConnection
        }

    private var driverDialog: CaptchaDialog? = null
    private var submitConnection: RegisterVerifyTask? = null
    private var flowPopProcess: BackFlowPopManager? = null
    private var accountConnection: LoginTask? = null
    /**
     * While null, code, login and dismiss results are dropped without notice.
     */
    private var callback: AddressCallback? = null

    private fun dismissDriverDialog() {
        driverDialog?.let {
            it.dismiss()
            driverDialog = null
        }
    }

    private fun getOrCreateFlowPopProcess(): BackFlowPopManager {
        // Created on first use and kept, so `release` can dismiss the same pop.
        return flowPopProcess ?: BackFlowPopManager(activity).also {
            flowPopProcess = it
        }
    }

    /**
     * The dialog is created once and reused. Its submit listener is set again on every call, so
     * it always uses the phone whose captcha was loaded last.
     */
    private fun showVerifyDialog(phone: String) {
        if (driverDialog == null) {
            driverDialog = CaptchaDialog(activity)
        }
        driverDialog?.setOnCaptchaSubmitListener(object : CaptchaDialog.OnCaptchaSubmitListener {
            override fun onSubmit(code: String?) {
                requestVerifyCode(phone, code!!)
            }
        })
        driverDialog?.loadCaptcha(phone)
        driverDialog?.show()
    }

    private fun requestVerifyCode(phone: String, code: String?) {
        cancelSendCode()
        sendCodeConnection = SendCodeTask(activity).also {
            // Sent with the fixed type 4, the phone and the captcha code, which is empty on the
            // first attempt.
            it.enqueue(SendCodeRequest(4, phone, code)) { e ->
                if (e != null && e.isValid) {
                    callback?.onCodeResult(true)
                    dismissDriverDialog()
                } else {
                    AppUtils.showLongToast(application, e.message)
                    callback?.onCodeResult(false)
                    // Only this failure code reopens the dialog for the same phone with a fresh
                    // captcha; any other failure ends with the toast and `onCodeResult(false)`.
                    if (e.code == -10026) {
                        showVerifyDialog(phone)
                    }
                }
            }
        }
    }

    private fun loginByAccount(phone: String?, pwd: String?) {
        cancelAccountLogin()
        accountConnection = LoginTask(activity, true, false, object : NetConnectionHelper.NetCallback {
            override fun onFinish(connection: Any) {
            }

            override fun onSuccess(connection: Any, mCode: BaseNetConnection.NetResult) {
                // Reports the registration with the user id, then reloads the app function before
                // telling the callback. `roles` is always null from this class.
                AnalyticsUtil.reportRegister(activity, BaseUserInfoAccessor.getUserId())
                application.getAppFunction().reload()
                callback?.onLoginResult(true, null)
            }

            override fun onFailure(connection: Any, mCode: BaseNetConnection.NetResult) {
                AppUtils.showLongToast(application, mCode.message)
                callback?.onLoginResult(false, null)
            }
        }).also {
            it.startLogin(phone, pwd, 0)
        }
    }

    private fun submitRequest(request: DriverVerifyRequest) {
        cancelSubmit()
        submitConnection = RegisterVerifyTask(activity, object : NetConnectionHelper.NetCallback {
            override fun onFinish(connection: Any) {
            }

            override fun onSuccess(connection: Any, mCode: BaseNetConnection.NetResult) {
                // The phone and password are saved before the login starts, and the login uses the
                // same values.
                BaseUserInfoAccessor.setUserPhone(request.mobile)
                BaseUserInfoAccessor.setPassword(request.loginPwd)
                loginByAccount(request.mobile, request.loginPwd)
            }

            override fun onFailure(connection: Any, mCode: BaseNetConnection.NetResult) {
                if (connection is RegisterVerifyTask) {
                    // When `isCodeMinus101910` matches, only the flow pop is shown and no toast.
                    // Otherwise the message is shown, and a match on `isCodeMinus101915` also
                    // calls `onDismiss`.
                    if (connection.isCodeMinus101910(mCode)) {
                        getOrCreateFlowPopProcess().showPopIfNeeded(mCode)
                    } else {
                        AppUtils.showLongToast(application, mCode.message)
                        if (connection.isCodeMinus101915(mCode)) {
                            callback?.onDismiss()
                        }
                    }
                }
            }
        }).also {
            it.sendRegister(request)
        }
    }

    private fun cancelSendCode() {
        sendCodeConnection?.let {
            it.cancel()
        }
    }

    private fun cancelAccountLogin() {
        accountConnection?.let {
            it.cancelRequest()
            accountConnection = null
        }
    }

    private fun cancelSubmit() {
        submitConnection?.let {
            it.cancelRequest()
            submitConnection = null
        }
    }

    /**
     * Finds the city for the current located city and county. The result may be null.
     */
    fun createFlowPopInfo(): CityDatabaseHelper.CityBean? {
        // Looks up the city by the located city and county names; returns null when nothing
        // matches.
        val localBean = application.getLocalBean()
        return application.getCityDatabaseHelper().findCityByName(localBean.city, localBean.county)
    }

    fun requestCodeIfValid(phone: String?) {
        // A null or empty phone sends nothing and calls no callback.
        if (phone.isNullOrEmpty()) return
        requestVerifyCode(phone, "")
    }

    fun submitLoginInfo(
        verifyCode: String?, mobile: String?,
        cityId: String?, verifyToken: String?,
        PermanentAddress: String, permanentAddressLocation: String
    ) {
        // The login and register variants take the same arguments and differ only in the
        // `DriverVerifyRequest` factory they use.
        submitRequest(
            DriverVerifyRequest.newCodeVerify(
                mobile, cityId, verifyCode, verifyToken,
                PermanentAddress, permanentAddressLocation
            )
        )
    }

    fun submitRegisterInfo(
        verifyCode: String?, mobile: String?,
        cityId: String?, verifyToken: String?,
        PermanentAddress: String, permanentAddressLocation: String
    ) {
        submitRequest(
            DriverVerifyRequest.newTokenVerify(
                mobile, cityId, verifyCode, verifyToken,
                PermanentAddress, permanentAddressLocation
            )
        )
    }

    /**
     * The callback is kept, so setting a new one is the caller's job.
     */
    fun release() {
        dismissDriverDialog()
        cancelSendCode()
        cancelSubmit()
        cancelAccountLogin()
        flowPopProcess?.dismissPop()
    }

    fun setCallback(callback: AddressCallback?) {
        this.callback = callback
    }

    interface AddressCallback {
        fun onCodeResult(success: Boolean)
        fun onLoginResult(success: Boolean, roles: List<RoleType>?)
        fun onFinish()
        fun onDismiss()
    }

}
