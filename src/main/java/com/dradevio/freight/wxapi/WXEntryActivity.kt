/*
 * WeChat message entry activity. When the extInfo it receives is non-empty, it is parsed as a Uri
 * and routed through IntentActivity. Otherwise the app's own launcher intent is started.
 */
package com.dradevio.freight.wxapi

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.milanix.beltanex.worker.activity.IntentActivity
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsUtil
import wxshare.WxShowMessageActivity

/**
 * @Des:微信
 */
class WXEntryActivity : WxShowMessageActivity() {

    override fun handleShowMessage(extInfo: String) {
        if (!TextUtils.isEmpty(extInfo)) {
            ActivityLauncher.startActivity(
                this, IntentActivity.createIntent(
                    this,
                    Uri.parse(extInfo)
                )
            )
        } else {
            var launchIntent: Intent? = null
            // A failure while resolving the launcher intent is reported to AnalyticsUtil and
            // leaves launchIntent null, in which case nothing is started.
            try {
                launchIntent = this.packageManager
                    .getLaunchIntentForPackage(packageName)
            } catch (e: Exception) {
                AnalyticsUtil.reportError(this, e)
                e.printStackTrace()
            }
            if (launchIntent != null) {
                ActivityLauncher.startActivity(this, launchIntent)
            }
        }
    }
}
