/*
 * Base for the web-view dispatch handlers. Each subclass reacts to one DispatchParams through
 * dispatch and frees its work in release, sharing the host activity and its application object.
 */
package com.dradevio.webview.process

import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.app.UuApplication
import com.dradevio.webview.activity.WebViewDispatchActivity
import com.dradevio.webview.bean.DispatchParams

abstract class DispatchProcess(private var activity: WebViewDispatchActivity) {

    protected val application: UuApplication = AppUtils.getUuApplication(activity)

    abstract fun dispatch(command: DispatchParams?)

    abstract fun release()

    protected fun finishActivity() {
        activity.finish()
    }
}
