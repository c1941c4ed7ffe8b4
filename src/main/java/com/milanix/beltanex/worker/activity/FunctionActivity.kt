/*
 * Entry activity for deep links and push notifications that adds two steps before IntentActivity's
 * routing. Links on the short-link host are first resolved asynchronously by UrlRedirectResolver.
 * Its RedirectCallback rewrites the intent data and re-enters routeIntent through the companion.
 * Other intents have their URI replaced by the one carried in a JPush message payload. routeIntent
 * then restarts the app through the launcher when this activity is the task root, and otherwise
 * hands the intent to IntentActivity.handleIntent subject to the login check.
 */
package com.milanix.beltanex.worker.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import cn.jpush.android.api.JPushInterface
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.net.UrlRedirectResolver
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import com.dradevio.utils.ActivityOrientationHelper
import org.json.JSONObject

open class FunctionActivity : IntentActivity() {
    private var redirectTask: UrlRedirectResolver? = null // 重定向处理对象

    /**
     * The payload comes from JMessageExtra, or, when that is empty, from the data URI text itself
     * unless that text contains uufreight. The payload is parsed as JSON and reported as an opened
     * notification, and n_extras.uri becomes the result. Any failure, such as non-JSON text or a
     * missing n_extras, leaves the incoming uri unchanged.
     */
    private fun extractUri(intent: Intent, uri: Uri?): Uri? {
        var uri2 = uri
        try {
            var extras = intent.getStringExtra("JMessageExtra")
            val isNoJmPushMessage =
                TextUtils.isEmpty(extras) && uri2 != null && !uri2.toString().contains("uufreight")
            if (isNoJmPushMessage) {
                extras = uri2.toString()
            }
            if (!TextUtils.isEmpty(extras)) {
                val messageDataObj = JSONObject(extras)
                JPushInterface.reportNotificationOpened(this, messageDataObj.optString("msg_id"),
                    messageDataObj.optInt("rom_type").toByte())
                uri2 = Uri.parse(messageDataObj.optJSONObject("n_extras").optString("uri"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return uri2
    }

    private fun routeIntent(intent: Intent) {
        // As task root there is no app stack behind this activity, so the launcher is started
        // instead of the link target and the intent's data is not used.
        if (this.isTaskRoot) {
            val intentStart = IntentRouter.createLauncher(this)
            ActivityLauncher.startActivity(this, intentStart)
            this.finish()
        } else {
            val configApplication = AppUtils.getUuApplication(this)
            // With no token, or while a login is in progress, the activity closes without routing.
            if (TextUtils.isEmpty(BaseUserInfoAccessor.getToken()) || configApplication.fragmentCache.getIsTempLogin() == 1) {
                this.finish()
            } else {
                // 推送调起应用对session进行判断
                super.handleIntent(intent)
            }
        }
    }

    private fun isShortLinkHost(uri: Uri?): Boolean {
        return uri != null && TextUtils.equals("short.link.example", uri.host)
    }

    private fun resolveRedirect(intent: Intent) {
        val url = intent.getData()?.toString()
        if (!TextUtils.isEmpty(url)) {
            // Only the newest resolution may call back; an older pending one is cancelled first.
            cancelRedirect()
            redirectTask = UrlRedirectResolver(url!!)
            redirectTask?.resolveAsync(RedirectCallback(intent,this))
        }
    }

    private fun cancelRedirect() {
        redirectTask?.let {
            it.cancel()
            redirectTask = null
        }
    }


    override fun handleIntent(intentData: Intent) {
        if (isShortLinkHost(intentData.data)) {
            resolveRedirect(intentData)
        } else {
            // 获取Intent中的Uri
            var uri = intentData.data
            uri = extractUri(intentData, uri)
            uri?.let {
                //指定intent的Data
                intentData.data = it
            }
            routeIntent(intentData)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityOrientationHelper.resetActivityOrientation(this)
        super.onCreate(savedInstanceState)
    }

    override  fun onDestroy() {
        cancelRedirect()
        super.onDestroy()
    }

    companion object {
        internal fun handleNewIntent(activity: FunctionActivity, intent: Intent) {
            activity.routeIntent(intent)
        }
    }

}
