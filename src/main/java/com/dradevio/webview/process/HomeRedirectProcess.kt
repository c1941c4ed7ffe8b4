/*
 * Sends the user to the freight main screen and closes the dispatch activity, ignoring the
 * command. The stored user's status decides which entry point opens.
 */
package com.dradevio.webview.process

import com.dradevio.system.app.AppServices
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import com.dradevio.webview.activity.WebViewDispatchActivity
import com.dradevio.webview.bean.DispatchParams

class HomeRedirectProcess(private val activity: WebViewDispatchActivity) :
    DispatchProcess(activity) {

    fun getActivity(): WebViewDispatchActivity {
        return activity
    }


    override fun dispatch(command: DispatchParams?) {
        // Status 0 opens the default main screen; any other status opens its first page.
        if (AppServices.getCustomUserInfo().status == 0) {
            ActivityLauncher.startActivity(
                activity,
                IntentRouter.createFreightMainDefault(activity)
            )
        } else {
            ActivityLauncher.startActivity(
                activity,
                IntentRouter.createFreightMainFirstPage(activity)
            )
        }
        finishActivity()
    }

    override fun release() {}
}
