/*
 * Opens a one-to-one chat for a SingleChat command. It builds the IM dispatch intent from the
 * command's huanxinID and title, starts it and closes the dispatch activity.
 */
package com.dradevio.webview.process

import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import com.dradevio.webview.activity.WebViewDispatchActivity
import com.dradevio.webview.bean.DispatchParams
import com.dradevio.webview.bean.SingleChat

class SingleChatProcess(private val activity: WebViewDispatchActivity) :
    DispatchProcess(activity) {
    fun getActivity(): WebViewDispatchActivity {
        return activity
    }

    override fun dispatch(command: DispatchParams?) {
        // Other command types do nothing here, so the activity stays open.
        if (command is SingleChat) {
            val myApplication =
                AppUtils.getUuApplication(activity)
            val intent = IntentRouter.createImDispatchDefault(
                myApplication,
                1,
                "",
                command.huanxinID,
                command.title
            )
            ActivityLauncher.startActivity(activity, intent)
            finishActivity()
        }
    }

    override fun release() {}
}
