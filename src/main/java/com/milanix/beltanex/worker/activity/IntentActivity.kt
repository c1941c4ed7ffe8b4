/*
 * Trampoline that turns a hierarchical data URI into an activity intent through
 * IntentActivityParent.parseUri, starts it and finishes, both on creation and on each new intent.
 */
package com.milanix.beltanex.worker.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.util.ActivityLauncher
import com.dradevio.utils.ActivityOrientationHelper

open class IntentActivity : IntentActivityParent() {
    override fun onCreate(savedInstanceState: Bundle?) {

        ActivityOrientationHelper.resetActivityOrientation(this)
        super.onCreate(savedInstanceState)
        val intent = intent
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the intent being handled.
        setIntent(intent)
        handleIntent(intent)
    }

    /**
     * Every branch ends in finish, so the activity never stays open. FLAG_ACTIVITY_FORWARD_RESULT
     * passes the target's result back to whoever started this activity, and a failed start only
     * shows a toast.
     */
    protected open fun handleIntent(intentData: Intent) {
        val uri = intentData.data
        if (uri != null && uri.isHierarchical) {
            val intent = IntentActivityParent.parseUri(this, uri)
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                if (!ActivityLauncher.startActivity(this, intent)) {
                    AppUtils.showToast(this, "打开页面失败")
                }
                finish()
            } else {
                finish()
            }
        } else {
            finish()
        }
    }

    companion object {
        fun createIntent(context: Context?, uri: Uri?): Intent {
            val intent = Intent(context, IntentActivity::class.java)
            intent.setData(uri)
            return intent
        }
    }
}
