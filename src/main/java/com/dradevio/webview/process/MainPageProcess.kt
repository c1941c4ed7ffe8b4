/*
 * Returns to a starting screen and closes the dispatch activity, ignoring the command. A logged-in
 * user goes to the default freight main screen with RefreshUserInfo set; a logged-out user goes to
 * phone login.
 */
package com.dradevio.webview.process

import android.content.Intent
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import com.dradevio.webview.activity.WebViewDispatchActivity
import com.dradevio.webview.bean.DispatchParams

/**
 *  返回首页 task
 */
class MainPageProcess(private val activity: WebViewDispatchActivity) :
    DispatchProcess(activity) {
    fun getActivity(): WebViewDispatchActivity {
        return activity
    }

    override fun release() {}
    override fun dispatch(command: DispatchParams?) {
        var intent: Intent
        if (BaseUserInfoAccessor.isLoggedIn()) {
            // Clears the cached token in the custom user info before the main screen opens.
            AppServices.getCustomUserInfo().token = ""
            intent = IntentRouter.createFreightMainDefault(activity)
            intent.putExtra("RefreshUserInfo", true)
        } else {
            intent = IntentRouter.createLoginPhone(activity)
        }
        ActivityLauncher.startActivity(activity, intent)
        finishActivity()
    }
}
