/*
 * Ignores the command's contents, opens the chat screen through ChatHelper and closes the dispatch
 * activity. release has nothing to free.
 */
package com.dradevio.webview.process

import com.dradevio.ChatHelper
import com.dradevio.webview.activity.WebViewDispatchActivity
import com.dradevio.webview.bean.DispatchParams

class FinishProcess(private val activity: WebViewDispatchActivity) :
    DispatchProcess(activity) {

    fun getActivity(): WebViewDispatchActivity {
        return activity
    }

    override fun dispatch(command: DispatchParams?) {
        ChatHelper.startChat(activity)
        finishActivity()
    }

    override fun release() {
    }
}
