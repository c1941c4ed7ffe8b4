/*
 * Builds an ACTION_VIEW intent that asks the map app package to plan a route. The source package,
 * navigation type and encrypted code go into a JSON object, which is URL-encoded into the data
 * query of a custom-scheme URI. The intent is returned only when an activity can resolve it,
 * otherwise null.
 */
package com.dradevio.amapmini

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import org.json.JSONObject
import java.net.URLEncoder

object AmapRouteIntents {
    @JvmStatic
    fun createRouteIntent(
        context: Context, navigationType: Int, workMapEncryptCode: String
    ): Intent? {
        val params = JSONObject().apply {
            put("sourceApplication", context.packageName)
            put("navigationType", navigationType)
            put("workMapEncryptCode", workMapEncryptCode)
        }
        // The whole JSON text is encoded as one value so that its braces, quotes and commas stay
        // inside the single data query parameter.
        val encode = URLEncoder.encode(params.toString(), "UTF-8")
        val uri = String.format("amapquickuri://workInAmap/routePlan?data=%s", encode)
        return Intent(Intent.ACTION_VIEW).apply {
            `package` = "com.autonavi.minimap"
            data = Uri.parse(uri)
        }.takeUnless {
            isUnresolvable(it, context)
        }
    }

    @JvmStatic
    private fun isUnresolvable(intent: Intent?, context: Context): Boolean {
        // True only when resolution gives null, so the caller drops the intent; if resolving
        // throws, the catch returns false directly and the intent is kept.
        return try {
            intent?.resolveActivity(context.packageManager)
        } catch (e: Exception) {
            return false
        } == null
    }
}
