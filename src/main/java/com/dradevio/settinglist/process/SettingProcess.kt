/*
 * Drives a settings screen: most public methods just build an intent or web page and launch it
 * from the held activity, while logout runs as a chain of asynchronous callbacks. Confirming
 * showExitConfirm calls logoutIm, then unregisterPush, then prepareExit. When AnalyseManager is
 * enabled, prepareExit stops it, downloads a zip and uploads it before requestLogout; otherwise it
 * calls requestLogout directly. A valid logout response resets the application config and restarts
 * at the phone login screen in a cleared task. Each request is kept in a field so that starting it
 * again first cancels the previous one, and cancelAllTasks cancels all five.
 */
package com.dradevio.settinglist.process

import android.content.Intent
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.milanix.beltanex.lib.util.WebPageLauncher
import com.milanix.beltanex.worker.global.SharedPrefsHelper
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.analyse.AnalyseManager
import com.dradevio.analyse.LogUploader
import com.dradevio.analyse.ResultLoader
import com.dradevio.easeim.LoginListener
import com.dradevio.huanxin.HuanxinManager
import com.dradevio.net.driver.DriverListLoader
import com.dradevio.net.driver.DriverRequest
import com.dradevio.net.driver.EmptyRequest
import com.dradevio.net.driver.ExtOrderTask
import com.dradevio.net.driver.TerminatePageBean
import com.dradevio.settinglist.asyn.CacheClearTask
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.UuApplication
import com.dradevio.unicorn.UnicornPushClient
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.IntentRouter
import dialog.DialogBuilder
import q5.UnregisterCallback

class SettingProcess(mContext: AppCompatActivity) {
    var application: UuApplication
    var mActivity: AppCompatActivity
    /**
     * Each task field holds the in-flight request of one flow; its cancel method stops it, and
     * every cancel method except cancelLogoutTask also sets the field back to null.
     */
    var downloadTask: ResultLoader<Int>? = null
    private var verifyTask: LogUploader? = null
    var logoutTask: ExtOrderTask? = null
    var serviceTask: CacheClearTask? = null
    var exitTask: DriverListLoader? = null

    init {
        mActivity = mContext
        application = AppUtils.getUuApplication(mContext)
    }

    /**
     * The from value goes to both the loader and load. On success the zip path feeds startVerify;
     * on error the exception is reported and requestLogout still runs, so a failed download does
     * not block exiting.
     */
    private fun downloadZip(from: Int) {
        cancelDownloadTask()
        downloadTask = ResultLoader(mActivity, from)
        downloadTask!!.load(object : ResultLoader.ResultCallback<Int> {
            override fun onSuccess2(result: Int?, zipPath: String) {
                startVerify(zipPath)
            }

            override fun onError(tag: Int?, e: Throwable?) {
                AnalyticsUtil.reportError(mActivity, e)
                requestLogout()
            }
        }, from)
    }

    private fun logoutIm() {
        HuanxinManager.connect(mActivity, object : LoginListener {
            // hasError and code are ignored, so push unregistration follows whether or not this
            // call succeeded.
            override fun onComplete(hasError: Boolean, code: Int, error: String?) {
                unregisterPush()
            }
        })
    }

    private fun cancelLogoutTask() {
        if (logoutTask != null) {
            logoutTask!!.cancel()
        }
    }

    /**
     * This does nothing when isSuccess is false; the only shown caller passes true.
     */
    private fun restartApp(isSuccess: Boolean) {
        if (isSuccess) {
            application.resetConfig()
            val intent = IntentRouter.createLoginPhone(mActivity)
            // CLEAR_TASK together with NEW_TASK makes the login screen the root of a fresh task,
            // so Back cannot return to the settings screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            ActivityLauncher.startActivity(mActivity, intent)
            mActivity.finish()
        }
    }

    private fun cancelExitTask() {
        if (exitTask != null) {
            exitTask!!.cancel()
            exitTask = null
        }
    }

    private fun cancelServiceTask() {
        if (serviceTask != null) {
            serviceTask!!.stop()
            serviceTask = null
        }
    }

    private fun cancelVerifyTask() {
        if (verifyTask != null) {
            verifyTask!!.stop()
            verifyTask = null
        }
    }

    fun cancelAllTasks() {
        cancelVerifyTask()
        cancelLogoutTask()
        cancelDownloadTask()
        cancelServiceTask()
        cancelExitTask()
    }

    private fun cancelDownloadTask() {
        if (downloadTask != null) {
            downloadTask!!.cancel()
            downloadTask = null
        }
    }

    private fun startVerify(filePath: String) {
        cancelVerifyTask()
        verifyTask = LogUploader(mActivity, object : NetCallback {
            override fun onSuccess(connection: Any, result: NetResult?) {
                // The type check ties the callback to the uploader. Success, failure and error all
                // lead to requestLogout, so an upload problem never stops the logout.
                if (connection is LogUploader) {
                    requestLogout()
                }
            }

            override fun onFailed(connection: Any, result: NetResult) {
                if (connection is LogUploader) {
                    requestLogout()
                }
                // Only the failure paths clear the field; after success it stays set until the
                // next cancel.
                verifyTask = null
            }

            override fun onError(connection: Any, result: NetResult) {
                if (connection is LogUploader) {
                    requestLogout()
                }
                verifyTask = null
            }
        })
        verifyTask!!.upload(filePath)
    }

    private fun prepareExit() {
        // Example: with analysis disabled, the chain goes straight from unregistering push to the
        // logout request, with no download or upload.
        if (AnalyseManager.enabled) {
            AnalyseManager.stop(mActivity)
            downloadZip(1)
        } else {
            requestLogout()
        }
    }

    private fun unregisterPush() {
        val unregister =
            UnicornPushClient(mActivity)
        unregister.unregister(null, object : UnregisterCallback {
            // All three outcomes, including an exception, which is reported first, continue to
            // prepareExit, so push unregistration never stops the logout chain.
            override fun onSuccess() {
                prepareExit()
            }

            override fun onFailed(errCode: Int) {
                prepareExit()
            }

            override fun onException(exception: Throwable) {
                AnalyticsUtil.reportError(mActivity, exception)
                prepareExit()
            }
        })
    }

    val servicePhone: String
        get() {
            val info = AppServices.getBaseAppConfig()
            val phone = info.servicePhone
            // TextUtils.isEmpty treats both null and "" as empty, so either one falls back to the
            // fixed number.
            return if (TextUtils.isEmpty(phone)) "400-000-0000" else phone
        }

    private fun requestLogout() {
        cancelLogoutTask()
        logoutTask = ExtOrderTask(mActivity)
        // A valid result restarts the app. Otherwise a toast shows the server message in
        // parentheses, and the user stays signed in on this screen.
        logoutTask!!.enqueue(EmptyRequest()) { httpResult ->
            if (httpResult.isValid) {
                restartApp(true)
            } else {
                AppUtils.showToast(mActivity, "退出失败(" + httpResult.message + ")")
            }
        }
    }

    fun openPrivacyAgreement() {
        // The page URL is read from shared preferences under key "3" and opened with a fixed
        // title.
        val url = SharedPrefsHelper.readString(mActivity, "3")
        val intent = WebPageLauncher.openUrlWithTitle(
            mActivity, "隐私协议",
            url
        )
        ActivityLauncher.startActivity(mActivity, intent)
    }

    fun openAccountInfo() {
        val intent = IntentRouter.createAboutApp(mActivity)
        ActivityLauncher.startActivity(mActivity, intent)
    }

    fun openService() {
        val intent = IntentRouter.createSetPayPwdOne(mActivity, 1)
        ActivityLauncher.startActivity(mActivity, intent)
    }

    fun openAboutUs() {
        ActivityLauncher.startActivity(mActivity, IntentRouter.createAdvancedPermissions(mActivity))
    }

    fun openWithdrawAccount() {
        // This launches two pages one after the other: first the page with id 18, then a titled
        // web page whose URL is stored under key "16".
        WebPageLauncher.openPageById(mActivity, 18)
        val url = SharedPrefsHelper.readString(
            mActivity,
            "16"
        )
        val intent = WebPageLauncher.openUrlWithTitle(mActivity, "提现账户", url)
        ActivityLauncher.startActivity(mActivity, intent)
    }

    fun openHelpCenter() {
        ActivityLauncher.startActivity(mActivity, IntentRouter.createPushSetting(mActivity))
    }

    fun openSettings() {
        val intent = IntentRouter.createAppearanceSetting(mActivity)
        ActivityLauncher.startActivity(mActivity, intent)
    }

    fun openAboutLinks() {
        val intent = IntentRouter.createModifyPwd(mActivity, 2, null, null)
        ActivityLauncher.startActivity(mActivity, intent)
    }

    fun startExitRequest() {
        cancelExitTask()
        val request = DriverRequest()
        exitTask = DriverListLoader(mActivity)
        exitTask!!.enqueue(request) { httpResult ->
            if (httpResult.isValid) {
                try {
                    // If data is not a TerminatePageBean, the cast throws inside the try and the
                    // exception is only printed, so nothing opens and no toast appears.
                    val pageBean = httpResult.data as TerminatePageBean
                    AppUtils.openInternalLink(mActivity, pageBean.terminatePageUrl)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                AppUtils.showToast(mActivity, httpResult.message)
            }
        }
    }

    fun showThirdPartySdkList() {
        // Unlike the other preference reads, this one uses the application context rather than the
        // activity.
        val url = SharedPrefsHelper.readString(application, "28")
        val intent = WebPageLauncher.openUrlWithTitle(
            mActivity,
            "第三方SDK列表", url
        )
        ActivityLauncher.startActivity(mActivity, intent)
    }

    fun startServiceRequest() {
        cancelServiceTask()
        serviceTask = CacheClearTask(mActivity, object : NetCallback {
            // Success is silent. On failure or error the server message is shown, and because
            // result is nullable the toast may receive null.
            override fun onSuccess(connection: Any, result: NetResult?) {}
            override fun onFailed(connection: Any, result: NetResult?) {
                if (connection is CacheClearTask) {
                    AppUtils.showToast(mActivity, result?.message)
                }
            }

            override fun onError(connection: Any, result: NetResult?) {
                if (connection is CacheClearTask) {
                    AppUtils.showToast(mActivity, result?.message)
                }
            }
        })
        serviceTask!!.start()
    }

    fun openAccountSecurity() {
        val intent = IntentRouter.createPerformanceSetting(mActivity)
        ActivityLauncher.startActivity(mActivity, intent)
    }

    fun showExitConfirm() {
        val dialog = DialogBuilder<Any>(mActivity)
        val process = dialog.process
        // Button type 1 together with the sure and cancel texts gives a two-button prompt.
        process.buttonType = 1
        process.sureText = "确定"
        process.cancelText = "取消"
        process.setTitle("提示")
        process.setSubTitle("确认退出该账户吗?")
        // The listener returns true for every button, and only which == 1 starts the logout chain.
        process.setClickListener { _, which, _ ->
            // 1 = confirm button
            if (which == 1) {
                logoutIm()
            }
            true
        }
        // Tapping outside cannot close the prompt, so it ends only through one of its buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }
}
