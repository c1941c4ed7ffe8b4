/*
 * Logs in with a GotoLogin command's credentials through a LoginTask and routes on the network
 * result. Success clears app state and opens the freight main entry. Failure shows the message and
 * opens phone login, and cancellation just closes. Every path ends the dispatch activity. Any
 * other command closes at once, and release calls onPrepare on a pending request.
 */
package com.dradevio.webview.process

import android.content.Intent
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.asyn.net.LoginTask
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import com.dradevio.webview.activity.WebViewDispatchActivity
import com.dradevio.webview.bean.DispatchParams
import com.dradevio.webview.bean.GotoLogin

/**
 *  登录task
 */
class LoginProcess(private val activity: WebViewDispatchActivity) :
    DispatchProcess(activity) {
    private var request: LoginTask? = null

    fun getActivity(): WebViewDispatchActivity {
        return activity
    }

    /**
     * Calls onPrepare on the previous LoginTask, if there is one. The field keeps the old task
     * until login replaces it.
     */
    private fun cancelRequest() {
        if (request != null) {
            request!!.onPrepare()
        }
    }

    /**
     * 登录
     */
    private fun login(username: String, userPwd: String) {
        cancelRequest()
        val callback: NetConnectionHelper.NetCallback = object : NetConnectionHelper.NetCallback {
            override fun onCancelled(connection: Any) {
                finishActivity()
            }

            override fun onSuccess(connection: Any, mCode: BaseNetConnection.NetResult) { //登录成功，切换到主页面
                application.appFunction.clear()
                val intent = IntentRouter.createFreightMainEntry(activity)
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing main entry instance to the top and
                // drops the activities above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                ActivityLauncher.startActivity(activity, intent)
                finishActivity()
            }

            override fun onFailure(
                connection: Any,
                mCode: BaseNetConnection.NetResult
            ) { //登录失败，提示错误信息并返回登录页面
                // The toast uses the application context, so it can outlive the activity finished
                // just below.
                AppUtils.showToast(
                    application,
                    mCode.message
                )
                val intent =
                    IntentRouter.createLoginPhone(activity)
                ActivityLauncher.startActivity(
                    activity,
                    intent
                )
                finishActivity()
            }
        }
        // The request is stored so that release and a later login can reach it.
        request = LoginTask(activity, true, false, callback)
        request!!.startLogin(username, userPwd, 0)
    }

    override fun dispatch(command: DispatchParams?) {
        if (command is GotoLogin) {
            login(command.username, command.userPwd)
        } else {
            finishActivity()
        }
    }

    override fun release() {
        cancelRequest()
    }
}
