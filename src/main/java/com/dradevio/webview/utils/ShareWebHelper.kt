/*
 * A share manager whose onShare hands sharing to the application's appFunction, which is looked up
 * from the activity at construction.
 */
package com.dradevio.webview.utils

import android.app.Activity
import com.alvirel.share.ShareManager
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.app.UuApplication

class ShareWebHelper(activity: Activity?) : ShareManager(activity) {

    private val uuApplication: UuApplication = AppUtils.getUuApplication(activity)

    override fun onShare() {
        uuApplication.appFunction.onShare()
    }

}
