/*
 * Builds a route Intent for the url through AppUtils and starts it with ActivityLauncher, passing
 * along the possibly null context.
 */
package com.dradevio.order.freight.ui

import android.content.Context
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.util.ActivityLauncher

class UrlOpener(val context: Context?) {

    fun openUrl(url: String) {
        val intent = AppUtils.buildRouteIntent(context, url)
        ActivityLauncher.startContextActivity(context, intent)
    }
}
