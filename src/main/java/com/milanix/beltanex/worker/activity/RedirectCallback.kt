/*
 * Completes a short-link resolution: sets the resolved URL as the intent data, or clears it when
 * empty, then routes the intent through FunctionActivity without push-payload extraction.
 */
package com.milanix.beltanex.worker.activity

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.dradevio.net.ResultCallback

internal class RedirectCallback(
    private val intent: Intent,
    private val activity: FunctionActivity
) : ResultCallback {
    override fun onResult(redirectAppUrl: String) {
        if (TextUtils.isEmpty(redirectAppUrl)) {
            intent.setData(null)
        } else {
            intent.setData(Uri.parse(redirectAppUrl))
        }
        FunctionActivity.handleNewIntent(activity, intent)
    }
}
