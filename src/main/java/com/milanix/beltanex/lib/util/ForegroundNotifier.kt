/*
 * Wraps a service's foreground notification. showNotification only builds and stores the
 * notification; startForegroundNotification then posts it under the same id that was given to the
 * builder. showNotification must therefore run first, or starting does nothing.
 */
package com.milanix.beltanex.lib.util

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.text.TextUtils
import com.dradevio.util.IntentRouter

/**
 * Foreground service notification helper
 */
class ForegroundNotifier(var mService: Service?) {
    var mNotification: Notification? = null
    var mNotifier: NotificationHelper = NotificationHelper(mService)

    fun stopForegroundNotification() {
        // stopForeground(true) also removes the notification from the shade.
        mService?.stopForeground(true)
    }

    fun showNotification(title: String?, content: String?) {
        var safeTitle = title
        var safeContent = content
        var realTitle = safeTitle
        // Null or empty title and content are replaced by "" before building.
        if (TextUtils.isEmpty(safeTitle)) {
            realTitle = ""
        }

        var realContent = safeContent
        if (TextUtils.isEmpty(safeContent)) {
            realContent = ""
        }

        val intent: Intent = IntentRouter.createLauncher(mService)
        mNotification = mNotifier.buildServerNotification(
            realTitle, realContent, intent,
            66, 0, 0
        )
    }

    fun startForegroundNotification() {
        val service = this.mService
        val notification = this.mNotification
        // Without a service or a prior showNotification call, this does nothing.
        if (service != null && notification != null) {
            service.startForeground(66, notification)
        }
    }

}
